/*
 * Empty ViewModel that the print fragment obtains, scoped to itself.
 */
package app.fee.print;

import androidx.lifecycle.ViewModel;

public final class FeeViewModel extends ViewModel {
}
