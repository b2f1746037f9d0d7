/*
 * Stand-in for the Html2Pdf library (not served): the conversion callback that
 * JavaScriptInterface implements.
 */
package io.github.lucasfsc.html2pdf;

public class Html2Pdf {

    public interface OnCompleteConversion {
        void onSuccess();

        void onFailed();
    }
}
