/*
 * getDataBinder turns the root view's tag back into a layout ID through getLayoutId before it
 * builds anything, so a view inflated from one layout is never bound as another. Only after that
 * check does it choose among the four binding classes. convertBrIdToString knows just the vm
 * variable and the _all marker and gives null for any other ID. The form that takes a view array
 * always returns null.
 */
package androidx.databinding;

import android.view.View;

import com.galridex.veridocsdk.BR;
import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.databinding.FragmentIdUploadBindingImpl;
import com.galridex.veridocsdk.databinding.FragmentOccupationBindingImpl;
import com.galridex.veridocsdk.databinding.FragmentVerificationImageBackBindingImpl;
import com.galridex.veridocsdk.databinding.FragmentVerificationImageBindingImpl;

/**
 * Maps each data-binding layout to its binding class by the root view's tag
 * ("layout/&lt;name&gt;_0"); DataBindingUtil creates it (the app's build normally generates it).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A null tag, or a tag that maps to a different layout, yields null instead of a binding. An
    // unknown tag maps to 0 in getLayoutId.
    if (tag == null || getLayoutId(tag.toString()) != layoutId) {
      return null;
    }
    if (layoutId == R.layout.fragment_occupation) {
      return new FragmentOccupationBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_id_upload) {
      return new FragmentIdUploadBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_verification_image) {
      return new FragmentVerificationImageBindingImpl(component, view);
    }
    // Any layoutId that passed the tag check and is none of the three layouts above gets the
    // back-image binding.
    return new FragmentVerificationImageBackBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    switch (tag) {
      case "layout/fragment_occupation_0": return R.layout.fragment_occupation;
      case "layout/fragment_id_upload_0": return R.layout.fragment_id_upload;
      case "layout/fragment_verification_image_0": return R.layout.fragment_verification_image;
      case "layout/fragment_verification_image_back_0": return R.layout.fragment_verification_image_back;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == BR.vm ? "vm" : id == BR._all ? "_all" : null;
  }
}
