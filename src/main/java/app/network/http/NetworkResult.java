/*
 * Carries either a value or a NetworkException from a request.
 */
package app.network.http;

import net.jalrinor.NetworkException;

public class NetworkResult<T> {
	public final NetworkException error;
	public T value;

	public NetworkResult(T data) {
		this.value = data;
		this.error = null;
	}

	public NetworkResult(NetworkException error) {
		this.value = null;
		this.error = error;
	}

	public static <V> NetworkResult<V> success(V data) {
		return new NetworkResult<>(data);
	}

	public static <V> NetworkResult<V> error(NetworkException error) {
		return new NetworkResult<>(error);
	}

	/**
	 * Success depends only on error being null, so success(null) is a success with a null value.
	 */
	public boolean isSuccess() {
		return error == null;
	}

	public NetworkException getError() {
		return error;
	}

	public T getValue() {
		return value;
	}

	public abstract static class Listener<T> {}
}
