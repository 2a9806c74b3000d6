/*
 * Request manager that hands out SvgRequestBuilder instances for loads and makes any applied
 * options a SvgRequestOptions. a builds the builder from the inherited fields a and c plus this
 * manager. The other builder methods cast what o_2 returns, which only succeeds when o_2 creates
 * them through a.
 */
package app.glide.svg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.n_2;
import com.bumptech.glide.o_2;

import o6.m_2;

import r6.g_2;

public final class SvgRequestManager extends o_2 {
    @Override // com.bumptech.glide.o_2
    public final n_2 a(Class cls) {
        return new SvgRequestBuilder(this.a, this, cls, this.c);
    }

    @Override // com.bumptech.glide.o_2
    public final n_2 b() {
        return (SvgRequestBuilder) super.b();
    }

    @Override // com.bumptech.glide.o_2
    public final n_2 c() {
        // Drawable loads go straight through a.
        return (SvgRequestBuilder) a(Drawable.class);
    }

    @Override // com.bumptech.glide.o_2
    public final n_2 d() {
        return (SvgRequestBuilder) super.d();
    }

    @Override // com.bumptech.glide.o_2
    public final n_2 g(Comparable comparable) {
        return (SvgRequestBuilder) super.g(comparable);
    }

    @Override // com.bumptech.glide.o_2
    public final n_2 h(String str) {
        return (SvgRequestBuilder) super.h(str);
    }

    @Override // com.bumptech.glide.o_2
    public final void k(g_2 options) {
        if (!(options instanceof SvgRequestOptions)) {
            // Options of any other r6.g_2 type are merged through applyOptions into a fresh
            // SvgRequestOptions, so the options passed on keep this subtype.
            options = new SvgRequestOptions().applyOptions(options);
        }
        super.k(options);
    }

    public SvgRequestManager(com.bumptech.glide.c_2 glide, o6.g_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
