/*
 * Specializes the r6.g_2 options so that each chained setter returns a SvgRequestOptions. Most
 * setters call the superclass version and cast the result, which throws ClassCastException if the
 * superclass returns another type. SvgRequestManager.k uses applyOptions to turn options of
 * another type into this one.
 */
package app.glide.svg;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import b6.l_2;

import com.bumptech.glide.i_2;

import i6.f_2;

import r6.g_2;

public final class SvgRequestOptions extends g_2 {
    @Override
    public final r6.a_2 A() {
        return (SvgRequestOptions) super.A();
    }

    @Override
    public final r6.a_2 B(Resources.Theme theme) {
        return (SvgRequestOptions) super.B(theme);
    }

    @Override
    public final r6.a_2 C(f_2 transformation) {
        // As in SvgRequestBuilder, C calls F with true instead of super.C.
        return (SvgRequestOptions) F(transformation, true);
    }

    @Override
    public final r6.a_2 G() {
        return (SvgRequestOptions) super.G();
    }

    public final SvgRequestOptions applyOptions(r6.a_2<?> options) {
        // Same call as the a override below, but declared to return SvgRequestOptions so callers
        // need no cast.
        return (SvgRequestOptions) super.a(options);
    }

    @Override
    public final r6.a_2 a(r6.a_2 options) {
        return (SvgRequestOptions) super.a(options);
    }

    @Override
    public final r6.a_2 b() {
        return (SvgRequestOptions) super.b();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Copies through e_5 rather than the inherited clone, so copying follows the same path as
        // e_5.
        return (SvgRequestOptions) super.e_5();
    }

    @Override
    public final r6.a_2 e_5() {
        return (SvgRequestOptions) super.e_5();
    }

    @Override
    public final r6.a_2 f(Class c) {
        return (SvgRequestOptions) super.f(c);
    }

    @Override
    public final r6.a_2 g(l_2 setting) {
        return (SvgRequestOptions) super.g(setting);
    }

    @Override
    public final r6.a_2 i(i6.l_2 setting) {
        return (SvgRequestOptions) super.i(setting);
    }

    @Override
    public final r6.a_2 j(int i) {
        return (SvgRequestOptions) super.j(i);
    }

    @Override
    public final r6.a_2 m() {
        // Sets the inherited flag u and returns this without calling super.m, as
        // SvgRequestBuilder.m also does.
        u = true;
        return this;
    }

    @Override
    public final r6.a_2 n() {
        return (SvgRequestOptions) super.n();
    }

    @Override
    public final r6.a_2 o() {
        return (SvgRequestOptions) super.o();
    }

    @Override
    public final r6.a_2 p() {
        return (SvgRequestOptions) super.p();
    }

    @Override
    public final r6.a_2 r(int i, int i2) {
        // Width and height are passed on as given; no range check happens here.
        return (SvgRequestOptions) super.r(i, i2);
    }

    @Override
    public final r6.a_2 s(int i) {
        return (SvgRequestOptions) super.s(i);
    }

    @Override
    public final r6.a_2 t(Drawable drawable) {
        return (SvgRequestOptions) super.t(drawable);
    }

    @Override
    public final r6.a_2 u(i_2 level) {
        return (SvgRequestOptions) super.u(level);
    }

    @Override
    public final r6.a_2 y(z5.g_2 option, Object obj) {
        return (SvgRequestOptions) super.y(option, obj);
    }

    @Override
    public final r6.a_2 z(z5.f_2 key) {
        return (SvgRequestOptions) super.z(key);
    }
}
