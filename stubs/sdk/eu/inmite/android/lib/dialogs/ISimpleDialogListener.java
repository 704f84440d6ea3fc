// Stand-in for ISimpleDialogListener of the android-styled-dialogs library (eu.inmite.android.lib.dialogs),
// which no registry serves: the callbacks of a SimpleDialogFragment's buttons, given the dialog's request code.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);

	void onNeutralButtonClicked(int requestCode);
}
