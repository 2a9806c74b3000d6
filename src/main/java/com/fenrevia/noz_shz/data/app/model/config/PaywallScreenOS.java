/*
 * Immutable texts and switches for one paywall screen, set once through a positional 18-argument
 * constructor and never changed afterwards.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class PaywallScreenOS {
    public final String h1;
    public final String txt;
    /**
     * The *Active flags are boxed Booleans, so each can be null as well as true or false. Readers
     * need a null check, or Boolean.TRUE.equals, to treat null as off.
     */
    public final Boolean btn1Active;
    public final String btn1;
    public final String btn1Price;
    public final Boolean btn2Active;
    public final String btn2;
    public final Boolean btn3Active;
    public final String btn3;
    public final Boolean lnk1Active;
    public final String lnk1;
    public final Boolean h2Active;
    public final String h2;
    /**
     * txt1 and lnk2 have no matching Active flag.
     */
    public final String txt1;
    public final String lnk2;

    /**
     * Three separate error strings; the class does not choose among them.
     */
    public final String loginErrorNotActivated;
    public final String loginErrorCredentialsIncorrect;
    public final String loginError;


    /**
     * Nothing is validated or defaulted; every argument is stored exactly as given.
     */
    public PaywallScreenOS(final String h1, final String txt, final Boolean btn1Active, final String btn1, final String btn1Price, final Boolean btn2Active, final String btn2, final Boolean btn3Active, final String btn3, final Boolean lnk1Active, final String lnk1, final Boolean h2Active, final String h2, final String txt1, final String lnk2, final String loginErrorNotActivated, final String loginErrorCredentialsIncorrect, final String loginError) {
        this.h1 = h1;
        this.txt = txt;
        this.btn1Active = btn1Active;
        this.btn1 = btn1;
        this.btn1Price = btn1Price;
        this.btn2Active = btn2Active;
        this.btn2 = btn2;
        this.btn3Active = btn3Active;
        this.btn3 = btn3;
        this.lnk1Active = lnk1Active;
        this.lnk1 = lnk1;
        this.h2Active = h2Active;
        this.h2 = h2;
        this.txt1 = txt1;
        this.lnk2 = lnk2;
        this.loginErrorNotActivated = loginErrorNotActivated;
        this.loginErrorCredentialsIncorrect = loginErrorCredentialsIncorrect;
        this.loginError = loginError;
    }


}
