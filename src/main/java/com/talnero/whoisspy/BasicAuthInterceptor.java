/*
 * Adds Basic authentication to outgoing Apache HttpClient requests up front, instead of waiting
 * for a server challenge. process reads the target auth state, the credentials provider and the
 * target host from the execution context. When no scheme is set yet, it installs a BasicScheme
 * with the credentials stored for that host and port.
 */
package com.talnero.whoisspy;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class BasicAuthInterceptor implements HttpRequestInterceptor {

    final HttpClientHolder client;

    BasicAuthInterceptor(HttpClientHolder client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
        HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
        if (authState.getAuthScheme() != null) {
            return; // request auth was processed already.
        }
        // Credentials are looked up by host name and port together, so an entry stored for another
        // specific port of the same host does not match.
        Credentials creds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), 
                    targetHost.getPort()));
        // With no credentials found, the auth state stays empty and this interceptor adds nothing
        // to the request.
        if (creds != null) {
            authState.setAuthScheme(new BasicScheme());
            authState.setCredentials(creds);
        }
    }

}
