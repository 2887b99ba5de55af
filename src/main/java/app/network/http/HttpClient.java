/*
 * Builds a configured HTTP client and runs requests through it. The constructor copies every
 * Builder setting into final fields and creates an OkHttpNetwork from them at once. execute hands
 * the client's cacheStore and cacheController to the request, lets the network perform it and the
 * request parse the response, and turns a NetworkException into an error result. On a host
 * resolution failure it also notifies schemaProvider, and on a certificate failure errorReporter,
 * each when set. Builder starts with 10000 ms timeouts and caching enabled, and build checks the
 * cache size before constructing.
 */
package app.network.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.alreto.ExceptionReporter;
import net.jalrinor.CertificateErrorException;
import net.jalrinor.HostResolveException;
import net.jalrinor.NetworkException;
import net.syrovel.DebugLogger;
import net.syrovel.TrafficCallback;
import net.syrovel.TrafficInterceptor;
import net.syrovel.TrafficMonitor;
import net.syrovel.TrafficRecorder;
import net.syrovel.TrafficStatsCallback;
import net.ixtero.Network;
import net.ixtero.OkHttpNetwork;

import okhttp3.Interceptor;

public class HttpClient {
	public final TrafficRecorder cacheStore;
	public final TrafficCallback errorReporter;
	public final TrafficMonitor cacheController;
	public final DebugLogger schemaProvider;
	public final HostnameVerifier hostnameVerifier;
	public final SSLSocketFactory sslSocketFactory;
	public final X509TrustManager trustManager;
	public final long connectTimeout;
	public final long readTimeout;
	public final long writeTimeout;
	public final boolean cacheEnabled;
	public final File cacheDir;
	public final long cacheFileSize;
	public final List<Interceptor> interceptors;
	public final List<Interceptor> networkInterceptors;
	public final Map<String, List<String>> defaultHeaders;
	public final Map<String, String> defaultParams;
	/**
	 * Not final, so execute checks it for null before each request.
	 */
	public Network network;

	public HttpClient(Builder builder) {
		connectTimeout = builder.connectTimeout;
		readTimeout = builder.readTimeout;
		writeTimeout = builder.writeTimeout;
		cacheDir = builder.cacheDir;
		cacheFileSize = builder.cacheFileSize;
		interceptors = builder.interceptors;
		networkInterceptors = builder.networkInterceptors;
		defaultHeaders = builder.defaultHeaders;
		defaultParams = builder.defaultParams;
		cacheStore = builder.cacheStore;
		schemaProvider = builder.schemaProvider;
		errorReporter = builder.errorReporter;
		cacheController = builder.cacheController;
		hostnameVerifier = builder.hostnameVerifier;
		sslSocketFactory = builder.sslSocketFactory;
		trustManager = builder.trustManager;
		cacheEnabled = builder.cacheEnabled;

		network = new OkHttpNetwork(
				null,
				interceptors,
				networkInterceptors,
				connectTimeout,
				readTimeout,
				writeTimeout,
				cacheDir,
				cacheFileSize,
				defaultHeaders,
				defaultParams,
				hostnameVerifier,
				sslSocketFactory,
				trustManager,
				cacheEnabled
		);
	}


	public <T> NetworkResult<T> execute(Request<T> request) {
		if (network == null) {
			return NetworkResult.error(new NetworkException("Network must be init before using."));
		}
		// Written onto the request itself so parseNetworkResponse can report lengths and validate
		// the schema; a request reused by another client takes that client's values.
		request.cacheStore = cacheStore;
		request.cacheController = cacheController;
		try {
			HttpResponse response = network.performRequest(request);
			return request.parseNetworkResponse(response);
		} catch (NetworkException e) {
			// Every caught NetworkException is reported first; at most one of the two notices
			// below then runs, and other exception types only become the error result.
			ExceptionReporter.reportException(e, "com/baidu/global/android/network/HttpClient", "performRequest");
			if (e instanceof HostResolveException && schemaProvider != null) {
				schemaProvider.log(request.getUrl());
			} else if (e instanceof CertificateErrorException && errorReporter != null) {
				errorReporter.onTraffic(request.getUrl(), e.getErrorCode());
			}
			return NetworkResult.error(e);
		}
	}

	public static final class Builder {
		public final List<Interceptor> interceptors = new ArrayList<>();
		public final List<Interceptor> networkInterceptors = new ArrayList<>();
		public Map<String, List<String>> defaultHeaders = new HashMap<>();
		public TrafficRecorder cacheStore;
		public TrafficCallback errorReporter;
		public TrafficMonitor cacheController;
		public HostnameVerifier hostnameVerifier;
		public SSLSocketFactory sslSocketFactory;
		public X509TrustManager trustManager;
		public DebugLogger schemaProvider;
		public boolean cacheEnabled;
		public long connectTimeout;
		public long readTimeout;
		public long writeTimeout;
		public File cacheDir;
		public long cacheFileSize;
		public Map<String, String> defaultParams = new HashMap<>();

		@Deprecated
		public Builder() {
			// Defaults are caching on and all three timeouts at 10000 ms; cacheDir stays null, so
			// build's size check applies only once a directory is set.
			this.cacheEnabled = true;
			this.connectTimeout = 10000L;
			this.readTimeout = 10000L;
			this.writeTimeout = 10000L;
		}

		public Builder setConnectTimeout(long timeout) {
			// Values are taken as milliseconds, so validateTimeout only rejects negative values or
			// values above Integer.MAX_VALUE; 0 passes through as 0.
			this.connectTimeout = validateTimeout("timeout", timeout, TimeUnit.MILLISECONDS);
			return this;
		}

		public Builder setReadTimeout(long timeout) {
			this.readTimeout = validateTimeout("timeout", timeout, TimeUnit.MILLISECONDS);
			return this;
		}

		public Builder setWriteTimeout(long timeout) {
			this.writeTimeout = validateTimeout("timeout", timeout, TimeUnit.MILLISECONDS);
			return this;
		}

		public Builder setSchemaProvider(DebugLogger schemaProvider) {
			this.schemaProvider = schemaProvider;
			return this;
		}

		public Builder setErrorReporter(TrafficCallback errorReporter) {
			this.errorReporter = errorReporter;
			return this;
		}

		public Builder setCacheController(TrafficStatsCallback callback) {
			// One TrafficMonitor serves both as the client's cacheController, later set on each
			// request, and as the state of the TrafficInterceptor added here; calling this twice
			// adds a second interceptor while only the last monitor is kept.
			TrafficMonitor monitor = new TrafficMonitor(callback);
			this.cacheController = monitor;
			this.addInterceptor(new TrafficInterceptor(monitor));
			return this;
		}

		public Builder addInterceptor(Interceptor interceptor) {
			this.networkInterceptors.add(interceptor);
			return this;
		}

		public HttpClient build() {
			// A cache directory needs a positive size, so cacheFileSize 0 with a directory throws;
			// without a directory the size is not checked.
			if (this.cacheDir != null && this.cacheFileSize <= 0) {
				throw new IllegalArgumentException("cacheFileSize too small.");
			}
			return new HttpClient(this);
		}

		/**
		 * Converts value in unit to milliseconds and returns it as int; 1500 MICROSECONDS becomes
		 * 1, 999 MICROSECONDS truncates to 0 and throws too small, and -1 throws before the unit
		 * is checked.
		 */
		public static int validateTimeout(String name, long value, TimeUnit unit) {
			if (value < 0) {
				throw new IllegalArgumentException(name + " < 0");
			}
			if (unit == null) {
				throw new NullPointerException("unit == null");
			}
			long millis = unit.toMillis(value);
			// This cap keeps the int cast below from overflowing.
			if (millis > Integer.MAX_VALUE) {
				throw new IllegalArgumentException(name + " too large.");
			}
			if (millis == 0 && value > 0) {
				throw new IllegalArgumentException(name + " too small.");
			}
			return (int) millis;
		}
	}
}
