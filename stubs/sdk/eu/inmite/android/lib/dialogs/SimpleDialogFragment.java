// Stand-in for SimpleDialogFragment of the android-styled-dialogs library (eu.inmite.android.lib.dialogs),
// which no registry serves: only the builder calls the app makes. It shows a real AlertDialog on the support
// FragmentManager; its buttons call the hosting activity (or the target fragment), if it is an
// ISimpleDialogListener, with the request code.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment {

	public static final String TAG = "simple_dialog";
	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_POSITIVE = "positive_button";
	private static final String ARG_NEGATIVE = "negative_button";
	private static final String ARG_REQUEST_CODE = "request_code";

	/**
	 * The activity argument is ignored in this stub, whereas the library's builder keeps the
	 * Context it is given.
	 */
	public static SimpleDialogBuilder createBuilder(FragmentActivity activity, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final int requestCode = args.getInt(ARG_REQUEST_CODE);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getCharSequence(ARG_TITLE))
				.setMessage(args.getCharSequence(ARG_MESSAGE));
		if (args.getCharSequence(ARG_POSITIVE) != null) {
			builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ISimpleDialogListener listener = getListener();
					dismiss();
					if (listener != null) {
						listener.onPositiveButtonClicked(requestCode);
					}
				}
			});
		}
		if (args.getCharSequence(ARG_NEGATIVE) != null) {
			builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ISimpleDialogListener listener = getListener();
					dismiss();
					if (listener != null) {
						listener.onNegativeButtonClicked(requestCode);
					}
				}
			});
		}
		// No neutral button is ever added, so onNeutralButtonClicked is never called in this stub,
		// unlike the library, whose builder offers setNeutralButtonText.
		return builder.create();
	}

	private ISimpleDialogListener getListener() {
		if (getTargetFragment() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getTargetFragment();
		}
		if (getActivity() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getActivity();
		}
		return null;
	}

	public static class SimpleDialogBuilder {
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();

		SimpleDialogBuilder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public SimpleDialogBuilder setTitle(CharSequence title) {
			args.putCharSequence(ARG_TITLE, title);
			return this;
		}

		public SimpleDialogBuilder setMessage(CharSequence message) {
			args.putCharSequence(ARG_MESSAGE, message);
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
			args.putCharSequence(ARG_POSITIVE, text);
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
			args.putCharSequence(ARG_NEGATIVE, text);
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			args.putInt(ARG_REQUEST_CODE, requestCode);
			return this;
		}

		public DialogFragment show() {
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.setArguments(args);
			fragment.show(fragmentManager, TAG);
			return fragment;
		}
	}
}
