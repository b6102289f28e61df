/*
 * Saves the feedback text in SettingsStore, then makes sure a Firebase user exists, signing in
 * anonymously when none is signed in. It then writes the text to the Realtime Database under
 * feedback/ followed by the user id and clears the saved copy.
 */
package com.peltavio.bumble.feedback;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import a.a.a_2;

public class FeedbackUploader
{
	public static void submit(final String feedback, final Activity activity, final SettingsStore settings)
	{
		// Stored before any network work, so the text stays saved if sign-in fails or never
		// completes.
		settings.setFeedback(feedback);

		final FirebaseAuth auth = FirebaseAuth.getInstance();
		if (auth.getCurrentUser() != null)
			upload(feedback, settings, auth.getCurrentUser());
		else
		{
			// sign in anonymously first, then upload
			auth.signInAnonymously().addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
				@Override
				public void onComplete(Task<AuthResult> task) {
					if (task.isSuccessful())
					{
						a_2.a("User signed in. Now uploaded feedback");
						upload(feedback, settings, auth.getCurrentUser());
					}
				}
			});
		}
	}

	private static void upload(String feedback, SettingsStore settings, FirebaseUser user)
	{
		if (user != null)
		{
			FirebaseDatabase.getInstance()
				.getReference("feedback/" + user.getUid())
				.setValue(feedback);
			// Cleared as soon as the write is issued, without waiting for setValue to finish.
			settings.setFeedback(null);
			a_2.a("Feedback uploaded successfully!");
		}
	}
}
