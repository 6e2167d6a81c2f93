/*
 * Adapts the loopj JSON handler to JsonResponseInter. parseResponse returns the body as text, and
 * the String callbacks pass it on. onStart and onFinish show and close the optional dialog around
 * the request.
 */
package com.cybeno.parent.http;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.cybeno.parent.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Hands the reply's text to onSuccess as it came, for the caller to parse with Gson, and a
 * failed request to onFailure. With showDialog a LoadingDialog shows while the request runs.
 */
public class GsonHttpResponseHandler extends JsonHttpResponseHandler {
	private JsonResponseInter inter;
	private LoadingDialog dialog;

	public GsonHttpResponseHandler(Context context, JsonResponseInter inter, boolean showDialog) {
		super(false);
		this.inter = inter;
		if (showDialog) {
			dialog = new LoadingDialog(context);
		}
	}

	@Override
	protected Object parseResponse(byte[] responseBody) {
		// The body is decoded with the handler's charset and is never parsed as JSON here; a null
		// body gives null.
		return responseBody == null ? null : getResponseString(responseBody, getCharset());
	}

	@Override
	public void onStart() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onFinish() {
		// The isShowing check lets onFinish run safely even if the dialog was never shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		inter.onSuccess(statusCode, responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// When the reply has no text, the throwable's string is passed instead; if that is null
		// too, the text is "null".
		inter.onFailure(statusCode, responseString != null ? responseString : String.valueOf(throwable));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		inter.onFailure(statusCode, String.valueOf(throwable));
	}
}
