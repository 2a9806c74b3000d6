/*
 * Key-store and trust settings resolved through a parent chain. No node reads fields of its own.
 * The key-store path, alias and password come out null at the root, and the trust mode falls back
 * to CertificateMode.CONTRACT.
 */
package app.settings;

import values.CertificateMode;

public final class SecurityOptions implements Settings2 {
    public SecurityOptions parent;

    public final String getKeyStorePath(){
        final var parent = this.parent;
        return parent !=null ?parent.getKeyStorePath() :null;
    }

    public final String getKeyAlias(){
        final var parent = this.parent;
        return parent !=null ?parent.getKeyAlias() :null;
    }

    public final String getKeyPassword(){
        final var parent = this.parent;
        return parent !=null ?parent.getKeyPassword() :null;
    }

    public final CertificateMode getTrustMode(){
        final var parent = this.parent;
        final var value = parent !=null ?parent.getTrustMode() :null;
        return value !=null ?value : CertificateMode.CONTRACT;
    }
}
