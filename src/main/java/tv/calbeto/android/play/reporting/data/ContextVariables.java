/*
 * Mutable holder for one event's context block, filled field by field through setters. It has no
 * getters and no logic, so each value leaves the object only under its field name, and renaming a
 * field changes the key it is sent under.
 */
package tv.calbeto.android.play.reporting.data;

/**
 * The context block of a reporting event: which media, container, session and player state it concerns (short keys as sent).
 */
public class ContextVariables {
    /**
     * Fields never set keep Java defaults: 0 for the int and float fields and null for the String
     * fields, so an unset number cannot be told apart from a real 0.
     */
    private int ab;
    private int am;
    private int ap;
    private int ch;
    /**
     * The String fields are the only ones here that can be null.
     */
    private String cp;
    private int da;
    private String dm;
    private int fo;
    private int ie;
    private int ip;
    private int it;
    private int ki;
    private int li;
    private String ms;
    private float mt;
    private int oc;
    private int od;
    private String pa;
    private String pc;
    private String pg;
    private int pi;
    private String pm;
    private float pv;
    private int px;
    private int py;
    private String st;
    private float td;
    private float ts;
    private int vc;

    /**
     * Each setter stores its argument as is, with no range, null or consistency check, and can be
     * called any number of times; the last value wins.
     */
    public void setAb(int ab) {
        this.ab = ab;
    }

    public void setAm(int am) {
        this.am = am;
    }

    public void setAp(int ap) {
        this.ap = ap;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setDa(int da) {
        this.da = da;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public void setFo(int fo) {
        this.fo = fo;
    }

    public void setIe(int ie) {
        this.ie = ie;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setIt(int it) {
        this.it = it;
    }

    public void setKi(int ki) {
        this.ki = ki;
    }

    public void setLi(int li) {
        this.li = li;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setMt(float mt) {
        this.mt = mt;
    }

    public void setOc(int oc) {
        this.oc = oc;
    }

    public void setOd(int od) {
        this.od = od;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPi(int pi) {
        this.pi = pi;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public void setPv(float pv) {
        this.pv = pv;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public void setPy(int py) {
        this.py = py;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setTd(float td) {
        this.td = td;
    }

    public void setTs(float ts) {
        this.ts = ts;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }
}
