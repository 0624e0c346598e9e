package api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook share client. The Facebook service is not rebuilt: authorisation is a
 * dialog the user confirms, which stores a new token; a post made with the token is kept (see
 * getPosts) and one made without it fails.
 */
public class Facebook {
	private static final String PREFS = "facebook";
	private static final List<Bundle> POSTS = Collections.synchronizedList(new ArrayList<Bundle>());

	private final Context context;
	private final SharedPreferences preferences;
	private final String appKey;

	public Facebook(Context context, String appKey, String appSecret) {
		this.context = context;
		this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.appKey = appKey;
	}

	public Dialog showAuthorization(String scope) {
		return new AlertDialog.Builder(context).setTitle("Facebook")
				.setMessage("Allow this app to post to Facebook? (" + scope + ")")
				.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putString("token_" + appKey, UUID.randomUUID().toString())
								.commit();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	public boolean isAuthorized() {
		return preferences.contains("token_" + appKey);
	}

	public void post(String graphPath, String param, String value) throws IOException {
		Bundle post = newPost(graphPath);
		post.putString(param, value);
		POSTS.add(post);
	}

	public void post(String graphPath, String param, InputStream value) throws IOException {
		Bundle post = newPost(graphPath);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = value.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		post.putByteArray(param, bytes.toByteArray());
		POSTS.add(post);
	}

	/**
	 * What was posted, oldest first: each Bundle holds "path" and the posted parameter.
	 */
	public static List<Bundle> getPosts() {
		return POSTS;
	}

	private Bundle newPost(String graphPath) throws IOException {
		if (!isAuthorized()) {
			throw new IOException("not authorized");
		}
		Bundle post = new Bundle();
		post.putString("path", graphPath);
		return post;
	}
}
