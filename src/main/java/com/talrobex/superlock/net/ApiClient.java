/*
 * Sends JSON requests to the lock server through one shared OkHttp client. Each request merges
 * device fields, captured once at class load, with a fresh timestamp and a modules object keyed by
 * each ApiModule's name. It is posted as a form field to a URL carrying a token derived from the
 * request's hash. The server's modules object is split back by name and passed to each module's
 * onResult, on the main thread for the async methods and on the calling thread for
 * postModulesBlocking. executeRequest and requestString send arbitrary requests through the same
 * client.
 */
package com.talrobex.superlock.net;

import android.os.Build;
import android.text.TextUtils;

import com.talrobex.framework.utils.FormatUtils;
import com.talrobex.framework.utils.HashUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.collection.CollectionUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.util.SDCardUtils;
import com.talrobex.superlock.util.CpuHelper;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.DeviceUsage;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API请求客户端.
 */
public class ApiClient {

	private static final String TAG = "HttpClient";

	/**
	 * APIURL
	 */
	public interface ApiUrls {
		String BASE_URL   = "https://lockapi.example";
		String TOKEN_URL  = BASE_URL + "/intf/index?token=%s";
		String UPDATE_URL = BASE_URL + "/intf/update?mid=" + DeviceIdUtils.getMid();
	}

	/**
	 * Device JSON that the static block serializes once; it stays null if that block failed, and
	 * buildBaseParams only ever reads it as a template.
	 */
	private static String baseParams = null;

	private static OkHttpClient httpClient = null;

	private static ApiClient instance;

	static {
		// Runs once at class load, so fields such as language and SIM country hold the values
		// present then and are not refreshed later.
		JSONObject baseObj = new JSONObject();
		try {
			baseObj.put("model", Build.MODEL);
			baseObj.put("brand", Build.BRAND);
			baseObj.put("appVer", 41);
			baseObj.put("channel", "superlock");
			baseObj.put("mid", DeviceIdUtils.getMid());
			baseObj.put("cpu_id", CpuHelper.getCpuId());
			baseObj.put("ram_size", DeviceUsage.getRamSize());
			baseObj.put("rom_size", FormatUtils.formatSize(SDCardUtils.getTotalSize()));
			baseObj.put("lang", AppConstants.language);
			baseObj.put("user_country", AppConstants.simCountry);
			baseObj.put("area", "apse");
			baseParams = baseObj.toString();
		} catch (JSONException e) {
			Logger.w(TAG, e);
		}
	}

	/**
	 * Built lazily and without synchronization; whether the body-logging interceptor is added
	 * depends on AppConstants.initialized at the first call only, because later calls return the
	 * cached client.
	 */
	public static OkHttpClient getHttpClient() {
		if (httpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			if (AppConstants.initialized) {
				HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
				interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
				builder.addInterceptor(interceptor);
			}
			httpClient = builder.build();
		}
		return httpClient;
	}

	private ApiClient() {}

	/**
	 * Unsynchronized lazy singleton; the class has no instance fields, so the instance only groups
	 * the request methods.
	 */
	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * 提交一个Module的Api请求.
	 * 该方法运行在任意线程, 但是回调ApiModule.onResult必定在ui线程
	 */
	public void postModuleAsync(final ApiModule module) {
		ThreadUtils.runOnBackground(new Runnable() {
			@Override
			public void run() {
				// Runs the blocking post off the caller's thread; onResult still runs with success
				// false when the request failed, but is skipped entirely when module is null.
				final JSONObject result = postModule(module);
				if (module != null) {
					ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// Success means the whole request returned a modules object; this
							// module's own entry may still be absent, giving success true with
							// null data.
							JSONObject data = result != null ? result.optJSONObject(module.getModuleName()) : null;
							module.onResult(result != null, data);
						}
					});
				}
			}
		});
	}

	private JSONObject postModule(ApiModule module) {
		return postModules(CollectionUtils.asList(new ApiModule[]{module}));
	}

	/**
	 * 提交多个Module的api请求.
	 * 该方法运行在任意线程, 但是回调ApiModule.onResult必定在ui线程
	 */
	public void postModulesAsync(final List<ApiModule> modules) {
		ThreadUtils.runOnBackground(new Runnable() {
			@Override
			public void run() {
				final JSONObject result = postModules(modules);
				if (modules != null) {
					ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// Every module in the list is called back, including any that
							// postModules skipped for an empty name or null post data.
							for (ApiModule module : modules) {
								JSONObject data = result != null ? result.optJSONObject(module.getModuleName()) : null;
								module.onResult(result != null, data);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 阻塞式提交一个请求, 主动调用线程不能是ui线程. 请求本身可以自己处理数据
	 * @return 是否成功
	 */
	public boolean executeRequest(Request request) {
		try {
			// Only the status matters here: the body is discarded, the response is closed, and any
			// exception yields false.
			Response response = getHttpClient().newCall(request).execute();
			boolean success = response.isSuccessful();
			response.close();
			if (success) {
				return true;
			}
		} catch (Throwable e) {
			Logger.e(TAG, e);
		}
		return false;
	}

	/**
	 * 阻塞式提交多个Module的api请求.
	 *
	 * @return 服务端返回的modules数据, 失败时为null
	 */
	private JSONObject postModules(List<ApiModule> modules) {
		if (CollectionUtils.isEmpty(modules)) {
			Logger.w(TAG, "shit, module list is empty");
			return null;
		}
		// If buildBaseParams returned null, the put below throws, and the catch turns that into a
		// null result.
		JSONObject baseObject = buildBaseParams();
		try {
			// content里面的modules
			JSONObject modulesObject = new JSONObject();
			for (ApiModule module : modules) {
				if (TextUtils.isEmpty(module.getModuleName())) {
					Logger.w(TAG, String.format("shit, module %s got empty moduleName", module.getClass().getSimpleName()));
					continue;
				}
				// getPostData is called twice per module, once to check and once to store, so it
				// must return equivalent data both times; modules sharing a name overwrite each
				// other, and the last one wins.
				if (module.getPostData() == null) {
					Logger.w(TAG, String.format("shit, module %s post null object", module.getModuleName()));
					continue;
				}
				modulesObject.put(module.getModuleName(), module.getPostData());
			}
			baseObject.put("modules", modulesObject);
		} catch (Throwable e) {
			Logger.w(TAG, "shit, construct post data failed, module list: " + modules.toString(), e);
			return null;
		}
		// 数据包: the data field carries the request itself, built after "modules" is added; the
		// URL token is derived from its double MD5 digest.
		String realContent = baseObject.toString();

		// Because the token hashes the whole body, including the timestamp "t", every call
		// produces a different URL.
		String url = String.format(ServerUrls.of(ApiUrls.TOKEN_URL), buildToken(hashString(realContent)));

		// 构造postbody
		FormBody requestBody = new FormBody.Builder().add("data", realContent).build();

		Request request = new Request.Builder().url(url).post(requestBody).build();

		try {
			Response response = getHttpClient().newCall(request).execute();
			// The body is read before the status check so that a failed post can still log it.
			String responseStr = response.body().string();
			if (response.isSuccessful() && !TextUtils.isEmpty(responseStr)) {
				try {
					JSONObject localJsonObject = new JSONObject(responseStr);
					// A missing errno reads as -1, and any non-zero errno returns null; errno 0
					// without a modules object also returns null.
					int errno = localJsonObject.optInt(ResponseKeys.KEY_ERRNO, -1);
					String msg = localJsonObject.optString("msg");
					Logger.i(TAG, String.format("success to get result from remote server, errno=%d, msg=%s", errno, msg));
					JSONObject dataJson = null;
					if (errno == 0) {
						dataJson = localJsonObject.optJSONObject("modules");
					}
					return dataJson;
				} catch (Throwable e) {
					Logger.w(TAG, "invalid response: " + responseStr, e);
					return null;
				}
			} else {
				Logger.w(TAG, "post failed, responseCode:" + response.code() + " str:" + responseStr);
				return null;
			}
		} catch (Throwable e) {
			Logger.w(TAG, "post failed becoz of unknown reason", e);
			return null;
		}
	}

	public static JSONObject buildBaseParams() {
		try {
			// Copies the template on each call, so the timestamp and the modules that callers add
			// never leak into baseParams; any failure returns null.
			JSONObject baseObject = new JSONObject(baseParams);
			baseObject.put("t", System.currentTimeMillis());
			return baseObject;
		} catch (Throwable e) {
			Logger.e(TAG, "build base object failed", e);
		}
		return null;
	}

	/**
	 * 阻塞模式提交该Module的api请求.
	 * 该方法必须在worker线程调用, 否则会引起ANR
	 * @param module 必须指定moduleName和postData
	 * @return 返回该module的返回结果. 为null则失败
	 */
	public JSONObject requestModule(ApiModule module) {
		if (module != null) {
			List<ApiModule> wrapper = new ArrayList<>(1);
			wrapper.add(module);
			JSONObject result = postModules(wrapper);
			// Returns only this module's slice of the response and, unlike the post methods, never
			// calls onResult.
			return result != null ? result.optJSONObject(module.getModuleName()) : null;
		} else {
			Logger.w(TAG, "shit, module is null");
			return null;
		}
	}

	private static String buildToken(String realContent) {
		// For body text B the token is sha256("TOKEN_PREFIX_" + sha256(md5(md5(B))) +
		// "TOKEN_SUFFIX").
		return HashUtils.sha256("TOKEN_PREFIX_" + HashUtils.sha256(realContent) + "TOKEN_SUFFIX");
	}

	/**
	 * The double MD5 that the request's token is built from.
	 */
	public static String hashString(String real) {
		return HashUtils.md5(HashUtils.md5(real));
	}

	/**
	 * 阻塞模式提交多个Module的api请求, 每个Module的onResult都会被调用.
	 *
	 * @return 数据是否成功收回
	 */
	public boolean postModulesBlocking(List<ApiModule> modules) {
		// Blocks the calling thread and calls each module's onResult on it, in list order, even
		// when the post failed.
		JSONObject json = postModules(modules);
		if (modules != null) {
			for (ApiModule module : modules) {
				JSONObject data = json != null ? json.optJSONObject(module.getModuleName()) : null;
				module.onResult(json != null, data);
			}
		}
		return json != null;
	}

	/**
	 * 网络请求，返回response中结果
	 */
	public String requestString(Request request) {
		try {
			// Returns the body only for a 2xx status; other statuses and any exception give null.
			Response response = getHttpClient().newCall(request).execute();
			String str = response.body().string();
			if (response.isSuccessful()) {
				return str;
			}
		} catch (Throwable e) {
			Logger.e(TAG, e);
		}
		return null;
	}
}
