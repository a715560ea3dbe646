/*
 * Runs on whatever thread executes it. It builds a GET address from Config's base URL, the
 * engine's command and the engine's URL-encoded parameters. The engine's result data then reads
 * the response body, and only a parse that returns true reaches the listener, which is posted to
 * the main looper.
 */
package com.drarilio.gamecensus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarilio.gamecensus.util.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends an engine's command and parameters to the BI server, the test server while
 * Config.isDebug is set, and hands the answer to the engine's parser. When the parser succeeds,
 * the listener is called on the main thread.
 */
public class NetTask implements Runnable {

	private static final String TAG = "NetTask";

	private Context mContext;
	private BaseNetEngine mEngine;
	private int mTag;
	private NetTaskListener mListener;

	public NetTask(Context context, BaseNetEngine engine, int tag) {
		mContext = context;
		mEngine = engine;
		mTag = tag;
	}

	public void setListener(NetTaskListener listener) {
		mListener = listener;
	}

	@Override
	public void run() {
		try {
			// Config is read on every run, so a base URL changed between tasks applies to the next
			// task.
			StringBuilder url = new StringBuilder(Config.isDebug ? Config.SERVER_URL_TEST : Config.SERVER_URL);
			url.append(mEngine.getCommand()).append('?');
			Map<String, String> params = mEngine.getParams(mContext);
			// A null map, or a map whose values are all null, leaves the address ending in '?';
			// each kept pair ends in '&'.
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (param.getValue() != null) {
						url.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
					}
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			InputStream input = connection.getInputStream();
			boolean parsed = mEngine.getResultData().parseXml(input);
			input.close();
			// Both a thrown exception and a false parse end without any listener call.
			if (parsed && mListener != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mListener.onTaskRunSuccessful(mTag, mEngine);
					}
				});
			}
		} catch (Exception e) {
			Log.e(TAG, "request " + mEngine.getCommand() + " failed", e);
		}
	}

	public interface NetTaskListener {
		void onTaskRunSuccessful(int tag, BaseNetEngine engine);
	}
}
