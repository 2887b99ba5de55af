/*
 * Request base that adds getRequestBody; its constructor passes method 0 and a null url.
 */
package app.network.http;

public abstract class BodyRequest<T> extends Request<T> {

	protected BodyRequest() {
		super(0, null, null);
	}

	public abstract HttpRequestBody getRequestBody();
}
