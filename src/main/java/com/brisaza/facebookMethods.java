/*
 * Connects Facebook login to a page shown in a WebView. The constructor registers a login
 * callback, and a successful login starts a Graph "me" request whose profile fields are formatted
 * into a JavaScript registration call and loaded into the WebView. checkFbLoginStatus either
 * starts a read-permission login when there is no access token or, with a token, fetches the id
 * and third-party id and hands them to the page's login function. When a required registration
 * field is missing, the app's permissions are deleted and, if that succeeds, a dialog asks the
 * user to accept them all.
 */
package com.brisaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class facebookMethods  {
    /**
     * Context for the login prompt and owner of the permission dialog.
     */
    private Activity activity;
    /**
     * Target of every JavaScript call built here.
     */
    private WebView webView;
    public  facebookMethods(Activity activity, CallbackManager callbackManager,WebView wView) {
        this.activity = activity;
        this.webView  = wView;
        // Results reach this callback only through the given CallbackManager, so the host activity
        // must forward its activity results to it.
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // A fresh login always goes to the registration flow, not to doFbLogin.
                    doFbRegistration();
                }

                @Override
                public void onCancel() {
                    Log.i("fblogin canceled", "user canceled fb popup");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.i("fblogin error", exception.getMessage());
                }
            });
    }

    public void checkFbLoginStatus(){

        // Without a token, logOut clears any earlier login state, and the new login's result
        // returns through the constructor's callback.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this.activity,  Arrays.asList("public_profile", "email", "user_birthday"));
        } else {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                // An id of "12345" gives the username "SU12345". A null
                                // third_party_id becomes "" and any other value is cut to its
                                // first seven characters; a shorter one throws and is logged.
                                doFbLogin("SU" + object.getString("id"), object.isNull("third_party_id") ? "" :object.getString("third_party_id").substring(0,7));
                                AccessToken.refreshCurrentAccessTokenAsync();
                            } catch (Exception e) {
                                Log.i("Excep", e.getMessage());
                            }
                        }

                    });
            Bundle parameters = new Bundle();
            // The callback reads id and third_party_id, so both must stay in this field list.
            parameters.putString("fields", "first_name,last_name,birthday,email,gender,id,third_party_id");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    public void doFbLogin(String username,String thirdPartyId) {
        // The page function gets the username, the third-party id, the current token and true. The
        // script's own try/catch silences errors on the page side.
        String jsFinal = "javascript:try{window.commonINJ.doWrapperFbLogin('" + username+ "','"+thirdPartyId+"','" + AccessToken.getCurrentAccessToken().getToken() + "',true);}catch(e){}";
        executeJS(jsFinal);
    }

    public void doFbRegistration() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // Birthday, names and email are required for registration, while
                            // gender and third_party_id may be absent.
                            if (object.isNull("birthday") || object.isNull("first_name") || object.isNull("last_name") || object.isNull("email")) {
                                revokePermissions();
                            } else {
                                String js = "javascript:try{fbLogin.doFbRegistration("
                                        + "{birthDate:'%s',"
                                        + "firstName:'%s',"
                                        + "lastName:'%s',"
                                        + "email:'%s',"
                                        + "username:'%s',"
                                        + "shortLifeToken:'%s',"
                                        + "title:'%s',"
                                        + "method:'register',"
                                        + "password:'%s'})}catch(e){}";
                                // The String array fills the eight %s slots in order. Only the
                                // names and email go through escapeJs.
                                js = String.format(js, new String[]{
                                        convertDate(object.getString("birthday")),
                                        escapeJs(object.getString("first_name")),
                                        escapeJs(object.getString("last_name")),
                                        escapeJs(object.getString("email")),
                                        "SU" + object.getString("id"),
                                        AccessToken.getCurrentAccessToken().getToken(),
                                        object.isNull("gender") ? "M" : (object.getString("gender").equals("female") ? "F" : "M"),
                                        object.isNull("third_party_id") ? "" : object.getString("third_party_id").substring(0,7)
                                });
                                executeJS(js);
                            }
                        } catch (Exception e) {
                            // A failure anywhere in parsing or formatting is logged, and no script
                            // is loaded.
                            Log.i("fblogin err", e.getMessage());
                        }
                    }

                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name,last_name,birthday,email,gender,id,third_party_id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the ones added before quotes and newlines are not
        // doubled again; it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void executeJS(final String jsFinal){
        // post runs loadUrl on the WebView's thread whatever thread calls this method.
        webView.post(new Runnable() {
            @Override
            public void run() {webView.loadUrl(jsFinal);}
        });
    }

    private String convertDate(String date) {
        // Expects month/day/year, so "05/21/1990" becomes "1990-05-21". Input with fewer than
        // three parts throws, and the caller's catch logs it.
        String[] splitDate = date.split("/");
        return splitDate[2] + "-" + splitDate[0] + "-" + splitDate[1];
    }

    //borra el evento de login de fb cuando existe un error con permisos
    private void revokePermissions(){
        // A DELETE on /me/permissions removes the app's granted permissions, so the next login
        // asks for them again.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/permissions",
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        boolean success = false;
                        try {
                            JSONObject json = response.getJSONObject();
                            // The request counts as a success only when the body holds success
                            // true. A missing key throws, which leaves success false.
                            success = json != null && json.getBoolean("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On an error or a false result, no dialog is shown.
                        if (!success || response.getError() != null) {
                            // did not work
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The message asks the user to accept every Facebook permission or to
                            // use the regular registration form; setCancelable(false) leaves OK as
                            // the only way out.
                            builder.setMessage("Para poder crear una cuenta, es necesario que aceptes todos los permisos de Facebook. Por favor intenta creando una cuenta con la forma de registro regular ó intenta nuevamente con Facebook y acepta todos los permisos")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        // No action is needed here because the button click itself
                                        // closes the dialog.
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
        ).executeAsync();
    }

}
