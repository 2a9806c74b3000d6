package tv.calbeto.android.play.apiv3;

import android.content.Context;

/**
 * The values the API manager sends with its calls: context, domain, session ID (cid), device hash
 * (nxp_devh), delivery and affiliate partner and the screen size.
 */
public class APIManagerVariables {
    public Context context;
    public int domainID;
    public String cid;
    public String nxp_devh;
    public int deliveryPartner;
    public int affiliatePartner;
    public int screenx;
    public int screeny;
}
