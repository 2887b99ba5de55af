/*
 * Request base with no members of its own; its constructor passes method 0 and a null url.
 */
package app.network.http;

public abstract class EmptyRequest<T> extends Request<T> {
	protected EmptyRequest() {
		super(0, null, null);
	}
}
