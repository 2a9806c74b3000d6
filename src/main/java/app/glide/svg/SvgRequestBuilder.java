/*
 * Specializes the n_2 request builder so that chained option calls keep returning a
 * SvgRequestBuilder. Most overrides call the n_2 or r6.a_2 version and cast the result, so that
 * call must return an instance of this class or the cast throws ClassCastException. A few
 * overrides go to a superclass method with a different name than their own, and m sets the
 * inherited flag u itself. SvgRequestManager creates instances through the four-argument
 * constructor.
 */
package app.glide.svg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import b6.l_2;
import b6.l_2$c;

import com.bumptech.glide.i_2;
import com.bumptech.glide.n_2;
import com.bumptech.glide.o_2;

import i6.f_2;

import z5.g_2;

public final class SvgRequestBuilder<TranscodeType> extends n_2 {
    /**
     * Hands glide, manager, transcode class and context to n_2 unchanged; SvgRequestManager.a
     * supplies them.
     */
    public SvgRequestBuilder(com.bumptech.glide.c_2 glide, o_2 manager, Class cls, Context context) {
        super(glide, manager, cls, context);
    }

    /** Never usable; always fails. */
    public SvgRequestBuilder() {
        super(null, null, null, null);
        // If the superclass constructor returns, throw null raises a NullPointerException, so no
        // instance is ever produced.
        throw null;
    }

    @Override // r6.a_2
    public final r6.a_2 A() {
        return (SvgRequestBuilder) super.A();
    }

    @Override // r6.a_2
    public final r6.a_2 B(Resources.Theme theme) {
        return (SvgRequestBuilder) super.B(theme);
    }

    @Override // r6.a_2
    public final r6.a_2 C(f_2 transformation) {
        // Calls F with true rather than super.C, so the transformation takes F's path with that
        // flag set.
        return (SvgRequestBuilder) F(transformation, true);
    }

    @Override // r6.a_2
    public final r6.a_2 G() {
        return (SvgRequestBuilder) super.G();
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 H(r6.f_2 listener) {
        return (SvgRequestBuilder) super.H(listener);
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 I_2(r6.a_2 options) {
        return (SvgRequestBuilder) super.I_2(options);
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 K_2() {
        return (SvgRequestBuilder) super.K_2();
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 L(n_2 other) {
        return (SvgRequestBuilder) super.L(other);
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 O(r6.f_2 listener) {
        return (SvgRequestBuilder) super.O(listener);
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 P(Uri uri) {
        return (SvgRequestBuilder) super.P(uri);
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 Q(Object obj) {
        // Q and R both pass their model to S, whether it is any Object or a String.
        return (SvgRequestBuilder) S(obj);
    }

    @Override // com.bumptech.glide.n_2
    public final n_2 R(String str) {
        return (SvgRequestBuilder) S(str);
    }

    public final SvgRequestBuilder withStrategy(l_2$c strategy) {
        // Passes the l_2$c strategy to the inherited g, the same method that the g override below
        // calls with an l_2.
        return (SvgRequestBuilder) super.g(strategy);
    }

    public final SvgRequestBuilder<TranscodeType> withListener(r6.f_2<TranscodeType> listener) {
        // Same call as O, but typed so that the listener and the result both keep the
        // TranscodeType parameter.
        return (SvgRequestBuilder) super.O(listener);
    }

    @Override // r6.a_2
    public final r6.a_2 a(r6.a_2 options) {
        // Merges other options by calling I_2, not super.a, so both names share one path.
        return (SvgRequestBuilder) super.I_2(options);
    }

    @Override // com.bumptech.glide.n_2
    public final Object clone() throws CloneNotSupportedException {
        // Copies through K_2, as K_2 and e_5 here also do, instead of the inherited clone.
        return (SvgRequestBuilder) super.K_2();
    }

    @Override // r6.a_2
    public final r6.a_2 d() {
        return (SvgRequestBuilder) super.d();
    }

    @Override // r6.a_2
    public final r6.a_2 e_5() {
        return (SvgRequestBuilder) super.K_2();
    }

    @Override // r6.a_2
    public final r6.a_2 f(Class cls) {
        return (SvgRequestBuilder) super.f(cls);
    }

    @Override // r6.a_2
    public final r6.a_2 g(l_2 setting) {
        return (SvgRequestBuilder) super.g(setting);
    }

    @Override // r6.a_2
    public final r6.a_2 i(i6.l_2 setting) {
        return (SvgRequestBuilder) super.i(setting);
    }

    @Override // r6.a_2
    public final r6.a_2 j(int i) {
        return (SvgRequestBuilder) super.j(i);
    }

    @Override // r6.a_2
    public final r6.a_2 m() {
        // Sets the inherited flag u directly and returns this, without calling super.m or casting.
        u = true;
        return this;
    }

    @Override // r6.a_2
    public final r6.a_2 n() {
        return (SvgRequestBuilder) super.n();
    }

    @Override // r6.a_2
    public final r6.a_2 o() {
        return (SvgRequestBuilder) super.o();
    }

    @Override // r6.a_2
    public final r6.a_2 p() {
        return (SvgRequestBuilder) super.p();
    }

    @Override // r6.a_2
    public final r6.a_2 r(int i, int i2) {
        return (SvgRequestBuilder) super.r(i, i2);
    }

    @Override // r6.a_2
    public final r6.a_2 s(int i) {
        return (SvgRequestBuilder) super.s(i);
    }

    @Override // r6.a_2
    public final r6.a_2 t(Drawable drawable) {
        return (SvgRequestBuilder) super.t(drawable);
    }

    @Override // r6.a_2
    public final r6.a_2 u(i_2 level) {
        return (SvgRequestBuilder) super.u(level);
    }

    @Override // r6.a_2
    public final r6.a_2 y(g_2 option, Object obj) {
        return (SvgRequestBuilder) super.y(option, obj);
    }

    @Override // r6.a_2
    public final r6.a_2 z(z5.f_2 key) {
        return (SvgRequestBuilder) super.z(key);
    }
}
