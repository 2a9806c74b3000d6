/*
 * Mutable holder for one event's environment block, filled through setters and read back by
 * nothing in this class, so each value leaves the object only under its field name. It mixes ints,
 * Strings and three boxed Doubles, and the type decides what an unset field looks like.
 */
package tv.calbeto.android.play.reporting.data;

/**
 * The environment block of a reporting event: domain, session, device, screen, geo and user data (short keys as sent).
 */
public class EnvironmentVariables {
    /**
     * Unset int fields keep 0, the same value as an explicit 0.
     */
    private int af;
    private int ai;
    private int bc;
    private int bl;
    /**
     * Unset String fields stay null.
     */
    private String ci;
    private int cl;
    private String co;
    private String cr;
    private String de;
    private int dp;
    private int dr;
    private String ev;
    private String gc;
    private int gr;
    private String gw;
    private int hn;
    private int io;
    private String iv;
    private String la;
    /**
     * A boxed Double rather than a primitive, so it stays null until set, and setLn(null) clears
     * it again.
     */
    private Double ln;
    private String lo;
    /**
     * Boxed like ln, so null here means unset rather than 0.
     */
    private Double lt;
    private String ma;
    private String mo;
    private String os;
    private String ov;
    private int pd;
    private int pl;
    private String po;
    private int pr;
    private int ps;
    private int sc;
    private int si;
    private int sl;
    private int ss;
    private int sx;
    private int sy;
    private int tc;
    private String th;
    private int ti;
    private int ua;
    private String ug;
    private int ui;
    private String ur;
    private int wc;
    private String wd;
    /**
     * Boxed like ln and lt; these three are the only numeric fields of the class whose unset value
     * is null.
     */
    private Double wt;

    /**
     * Setters store their argument without checks; the last call wins.
     */
    public void setAf(int af) {
        this.af = af;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public void setBc(int bc) {
        this.bc = bc;
    }

    public void setBl(int bl) {
        this.bl = bl;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setCl(int cl) {
        this.cl = cl;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public void setGc(String gc) {
        this.gc = gc;
    }

    public void setGr(int gr) {
        this.gr = gr;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public void setHn(int hn) {
        this.hn = hn;
    }

    public void setIo(int io) {
        this.io = io;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setLa(String la) {
        this.la = la;
    }

    /**
     * Accepts null, unlike the int setters, which have no way to represent a missing value.
     */
    public void setLn(Double ln) {
        this.ln = ln;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public void setLt(Double lt) {
        this.lt = lt;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setPd(int pd) {
        this.pd = pd;
    }

    public void setPl(int pl) {
        this.pl = pl;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public void setSi(int si) {
        this.si = si;
    }

    public void setSl(int sl) {
        this.sl = sl;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public void setSx(int sx) {
        this.sx = sx;
    }

    public void setSy(int sy) {
        this.sy = sy;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setTi(int ti) {
        this.ti = ti;
    }

    public void setUa(int ua) {
        this.ua = ua;
    }

    public void setUg(String ug) {
        this.ug = ug;
    }

    public void setUi(int ui) {
        this.ui = ui;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    public void setWc(int wc) {
        this.wc = wc;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    /**
     * Takes a Double too, so a double argument is autoboxed and null clears the field.
     */
    public void setWt(Double wt) {
        this.wt = wt;
    }
}
