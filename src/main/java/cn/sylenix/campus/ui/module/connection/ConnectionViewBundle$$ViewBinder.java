/*
 * Looks up the discovery layout's seven views by id and stores them on ConnectionViewBundle's
 * package-private fields, then clears them on unbind. Each lookup uses findRequiredView, so the
 * layout must contain all seven ids, red_dot included. No casts are needed, since every field is a
 * plain View.
 */
package cn.sylenix.campus.ui.module.connection;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class ConnectionViewBundle$$ViewBinder<T extends ConnectionViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.anony_feed_view, "field 'vAnonyFeed'");
        target.vAnonyFeed = view;
        view = finder.findRequiredView(source, R.id.school_mall_view, "field 'schoolMall'");
        target.schoolMall = view;
        view = finder.findRequiredView(source, R.id.q_and_a_view, "field 'qAndA'");
        target.qAndA = view;
        view = finder.findRequiredView(source, R.id.school_party_view, "field 'schoolParty'");
        target.schoolParty = view;
        view = finder.findRequiredView(source, R.id.yuepao_view, "field 'yuePao'");
        target.yuePao = view;
        view = finder.findRequiredView(source, R.id.job, "field 'job'");
        target.job = view;
        // This red dot is the one updateRedDot shows or hides on every render.
        view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.redDot = view;
    }

    @Override
    public void unbind(T target) {
        // After unbind, every view field is null, so render or the click setup must not run on an
        // unbound bundle.
        target.vAnonyFeed = null;
        target.schoolMall = null;
        target.qAndA = null;
        target.schoolParty = null;
        target.yuePao = null;
        target.job = null;
        target.redDot = null;
    }
}
