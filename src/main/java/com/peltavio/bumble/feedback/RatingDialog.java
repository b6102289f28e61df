/*
 * Shows a rating prompt run as a small state machine kept in state. A yes to the first question
 * leads to a rate-us question, and a no leads to a feedback question. From there a yes either
 * opens the app store listing or shows a text field whose contents go to the Listener on submit,
 * and every other no dismisses the dialog. Each step logs an Analytics event, and a dismiss or
 * cancel tells the Listener through onDismissed.
 */
package com.peltavio.bumble.feedback;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavio.bumble.R;
import com.peltavio.bumble.analytics.Analytics;

public class RatingDialog extends DialogFragment
{
	private TextView messageView;
	private EditText feedbackInput;
	private Button negativeButton;
	private Button positiveButton;

	private Listener listener;
	/**
	 * Each instance starts at the first question, and both click listeners either move on from the
	 * current value or close the dialog.
	 */
	private RatingState state = RatingState.ENJOYING_QUESTION;

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_rating, container, false);

		messageView = view.findViewById(R.id.message);
		feedbackInput = view.findViewById(R.id.input_feedback);
		negativeButton = view.findViewById(R.id.btn_negative);
		positiveButton = view.findViewById(R.id.btn_positive);

		positiveButton.setOnClickListener(positiveClickListener);
		negativeButton.setOnClickListener(negativeClickListener);

		Analytics.getInstance().logEvent("rating_dialog_shown");

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// getDialog is checked because it can be null. The window is widened to full width after
		// super.onStart has shown the dialog.
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			Window window = dialog.getWindow();
			if (window != null)
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Field initializers run at construction, so both listeners exist before onCreateView attaches
	 * them.
	 */
	private View.OnClickListener positiveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (state)
			{

				case ENJOYING_QUESTION:
					messageView.setText(R.string.rate_us_on_app_store);
					negativeButton.setText(R.string.no_thanks);
					positiveButton.setText(R.string.ok_sure);

					state = RatingState.RATING_QUESTION;
					Analytics.getInstance().logEvent("rating_dialog_enjoying_yes");
					break;

				case RATING_QUESTION:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.peltavio.bumble"));
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						// Without an app store the dialog closes as it does after a rating.
					}
					RatingDialog.this.dismiss();
					// listener is called here and on submit without a null check, so setListener
					// must run before the user reaches these steps; onDismiss and onCancel check
					// for null.
					listener.onRateRequested();
					Analytics.getInstance().logEvent("rating_dialog_give_rating_yes");
					break;

				case FEEDBACK_QUESTION:
					feedbackInput.setVisibility(View.VISIBLE);
					messageView.setText(R.string.feedback);
					negativeButton.setText(R.string.no_thanks);
					positiveButton.setText(R.string.submit);
					state = RatingState.FEEDBACK_FORM;
					Analytics.getInstance().logEvent("rating_dialog_give_feedback_yes");
					break;

				case FEEDBACK_FORM:
					RatingDialog.this.dismiss();
					// The text is passed as typed and may be empty; sending it is up to the
					// listener.
					listener.onFeedbackSubmitted(feedbackInput.getText().toString());
					Analytics.getInstance().logEvent("rating_dialog_submit_feedback");
					break;
			}
		}
	};

	private View.OnClickListener negativeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (state)
			{
				case ENJOYING_QUESTION:
					messageView.setText(R.string.feedback_question);
					negativeButton.setText(R.string.no_thanks);
					positiveButton.setText(R.string.ok_sure);
					state = RatingState.FEEDBACK_QUESTION;
					Analytics.getInstance().logEvent("rating_dialog_enjoying_no");
					break;

				case RATING_QUESTION:
					RatingDialog.this.dismiss();
					Analytics.getInstance().logEvent("rating_dialog_give_rating_no");
					break;

				case FEEDBACK_QUESTION:
					RatingDialog.this.dismiss();
					Analytics.getInstance().logEvent("rating_dialog_give_feedback_no");
					break;

				case FEEDBACK_FORM:
					RatingDialog.this.dismiss();
					Analytics.getInstance().logEvent("rating_dialog_cancel_feedback");
					break;
			}
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (listener != null)
			listener.onDismissed();

		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (listener != null)
			listener.onDismissed();

		super.onCancel(dialog);
	}

	/**
	 * Steps in the order the positive button walks them; a no at the first step jumps to
	 * FEEDBACK_QUESTION instead of RATING_QUESTION.
	 */
	private enum RatingState
	{
		ENJOYING_QUESTION,
		RATING_QUESTION,
		FEEDBACK_QUESTION,
		FEEDBACK_FORM;
	}

	/**
	 * Callbacks for the two outcomes that carry an action and for any closing of the dialog.
	 */
	public interface Listener
	{
		void onFeedbackSubmitted(String feedback);

		void onRateRequested();

		void onDismissed();
	}
}
