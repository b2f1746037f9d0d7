package androidx.databinding;

import com.galridex.veridocsdk.ui.binding.InverseSpinnerBindings;
import com.galridex.veridocsdk.ui.binding.SpinnerBindings;

/**
 * The binding adapters that the data-binding layouts call on instances (the app's build normally
 * generates this interface).
 */
public interface DataBindingComponent {
  SpinnerBindings getSpinnerBindings();

  InverseSpinnerBindings getInverseSpinnerBindings();
}
