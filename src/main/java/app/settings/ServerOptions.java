/*
 * Resolves server address and credential settings through a chain of nodes linked by parent. Only
 * the API key can be set on a node, through the apiKey field, and the nearest non-null key wins.
 * Every other getter asks the parent, and the root returns null, so callers must handle a missing
 * host, port, credentials or auth scheme.
 */
package app.settings;

import values.AuthScheme;

public final class ServerOptions implements Settings2 {
    public ServerOptions parent;

    public final Integer getPort(){
        final var parent = this.parent;
        return parent !=null ?parent.getPort() :null;
    }

    public final String getPathPrefix(){
        final var parent = this.parent;
        return parent !=null ?parent.getPathPrefix() :null;
    }

    public final String getHost(){
        final var parent = this.parent;
        return parent !=null ?parent.getHost() :null;
    }

    public final String getUsername(){
        final var parent = this.parent;
        return parent !=null ?parent.getUsername() :null;
    }

    public final String getPassword(){
        final var parent = this.parent;
        return parent !=null ?parent.getPassword() :null;
    }

    /**
     * Checks this node's apiKey before the ancestors. If this node has no key but its parent has
     * one, the parent's key is returned.
     */
    public final String getApiKey(){
        String apiKey = this.apiKey;
        ServerOptions parent;
        return (apiKey !=null) ?apiKey :(((parent =this.parent) !=null) ?parent.getApiKey() :null);
    }

    public final AuthScheme getAuthScheme(){
        final var parent = this.parent;
        return parent !=null ?parent.getAuthScheme() :null;
    }

    public final String getRealm(){
        final var parent = this.parent;
        return parent !=null ?parent.getRealm() :null;
    }

    public final AuthScheme getRedirectPolicy(){
        final var parent = this.parent;
        return parent !=null ?parent.getRedirectPolicy() :null;
    }

    public final String getUserAgent(){
        final var parent = this.parent;
        return parent !=null ?parent.getUserAgent() :null;
    }

    /**
     * Null means inherit the key from the parent chain, and any non-null value overrides the
     * ancestors.
     */
    public String apiKey;
}
