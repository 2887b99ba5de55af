/*
 * Contract for executing one Request, returning an HttpResponse or failing with NetworkException.
 */
package net.ixtero;

import app.network.http.HttpResponse;
import app.network.http.Request;
import net.jalrinor.NetworkException;

public interface Network {
    HttpResponse performRequest(Request<?> request) throws NetworkException;
}
