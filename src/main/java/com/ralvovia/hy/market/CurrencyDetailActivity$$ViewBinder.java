/*
 * Looks up every view of the currency detail screen by resource id and writes it into the matching
 * field of the activity. It also hooks the hour, week, month and year tabs and the add icon to the
 * activity's onViewClick through debouncing click listeners. bind has to run once the activity's
 * layout is in place, because each lookup is a required one and fails for an id it cannot find.
 * unbind later clears the same fields, so the activity stops holding the views.
 */
package com.ralvovia.hy.market;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

/**
 * T is bounded by CurrencyDetailActivity so the binder can assign the activity's package-private
 * fields directly. For that reason the binder must stay in the same package as those fields.
 */
public class CurrencyDetailActivity$$ViewBinder<T extends CurrencyDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, and target receives the views. Each pair of lines
   * first finds a view by id and then casts it to the field's type. The description string is what
   * a failure message shows, naming the field, so a missing id or a wrong view type in the layout
   * stops binding at that field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup so that the tabs and the add icon can attach a listener
    // to the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.currency_detail_logo, "field 'logoView'");
    target.logoView = finder.castView(view, R.id.currency_detail_logo, "field 'logoView'");
    view = finder.findRequiredView(source, R.id.currency_detail_zh_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.currency_detail_zh_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.currency_detail_all_name, "field 'allNameView'");
    target.allNameView = finder.castView(view, R.id.currency_detail_all_name, "field 'allNameView'");
    view = finder.findRequiredView(source, R.id.currency_detail_price, "field 'valueView'");
    target.valueView = finder.castView(view, R.id.currency_detail_price, "field 'valueView'");
    view = finder.findRequiredView(source, R.id.currency_detail_price_add, "field 'priceAddView'");
    target.priceAddView = finder.castView(view, R.id.currency_detail_price_add, "field 'priceAddView'");
    view = finder.findRequiredView(source, R.id.currency_detail_price_percent, "field 'addPercentView'");
    target.addPercentView = finder.castView(view, R.id.currency_detail_price_percent, "field 'addPercentView'");
    view = finder.findRequiredView(source, R.id.tv_price_chain_detail_high_price_value, "field 'highView'");
    target.highView = finder.castView(view, R.id.tv_price_chain_detail_high_price_value, "field 'highView'");
    view = finder.findRequiredView(source, R.id.tv_price_chain_low_price_value, "field 'lowView'");
    target.lowView = finder.castView(view, R.id.tv_price_chain_low_price_value, "field 'lowView'");
    view = finder.findRequiredView(source, R.id.tv_price_chain_detail_volume_value, "field 'voluemView'");
    target.voluemView = finder.castView(view, R.id.tv_price_chain_detail_volume_value, "field 'voluemView'");
    // This description names both the field and the click method, because this view is needed for
    // both.
    view = finder.findRequiredView(source, R.id.currency_detail_hour, "field 'hourView' and method 'onViewClick'");
    target.hourView = finder.castView(view, R.id.currency_detail_hour, "field 'hourView'");
    // target is final so the anonymous listener can capture it. DebouncingOnClickListener ignores
    // a second click that arrives before its re-enable post has run, so a fast double tap reaches
    // onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The week, month and year tabs get the same wiring as the hour tab. All of them go to the one
    // onViewClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.currency_detail_week, "field 'weekView' and method 'onViewClick'");
    target.weekView = finder.castView(view, R.id.currency_detail_week, "field 'weekView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.currency_detail_month, "field 'monthView' and method 'onViewClick'");
    target.monthView = finder.castView(view, R.id.currency_detail_month, "field 'monthView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.currency_detail_year, "field 'yearView' and method 'onViewClick'");
    target.yearView = finder.castView(view, R.id.currency_detail_year, "field 'yearView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The share icon is bound as a field only. No click listener is attached to it here.
    view = finder.findRequiredView(source, R.id.iv_top_bar_share, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.iv_top_bar_share, "field 'shareView'");
    // The add icon shares onViewClick with the period tabs and is handled there by its id.
    view = finder.findRequiredView(source, R.id.iv_top_bar_add, "field 'addView' and method 'onViewClick'");
    target.addView = finder.castView(view, R.id.iv_top_bar_add, "field 'addView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The back icon is also bound without a listener. The activity wires it elsewhere through
    // initTopBar.
    view = finder.findRequiredView(source, R.id.iv_top_bar_back, "field 'backView'");
    target.backView = finder.castView(view, R.id.iv_top_bar_back, "field 'backView'");
    // The layout view behind this id must really be a LineChartView, or castView fails when
    // binding.
    view = finder.findRequiredView(source, R.id.currency_detail_chart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.currency_detail_chart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.miv_price_all_price, "field 'allPriceView'");
    target.allPriceView = finder.castView(view, R.id.miv_price_all_price, "field 'allPriceView'");
    view = finder.findRequiredView(source, R.id.miv_price_rank, "field 'rankView'");
    target.rankView = finder.castView(view, R.id.miv_price_rank, "field 'rankView'");
    view = finder.findRequiredView(source, R.id.miv_price_market_cap_cny, "field 'marketView'");
    target.marketView = finder.castView(view, R.id.miv_price_market_cap_cny, "field 'marketView'");
    view = finder.findRequiredView(source, R.id.miv_price_available_supply, "field 'avaSupplyView'");
    target.avaSupplyView = finder.castView(view, R.id.miv_price_available_supply, "field 'avaSupplyView'");
    view = finder.findRequiredView(source, R.id.miv_price_max_supply, "field 'maxSupplyView'");
    target.maxSupplyView = finder.castView(view, R.id.miv_price_max_supply, "field 'maxSupplyView'");
    view = finder.findRequiredView(source, R.id.miv_price_address, "field 'addressView'");
    target.addressView = finder.castView(view, R.id.miv_price_address, "field 'addressView'");
    // The layout view behind this id must be a StretchyTextView, because the activity calls
    // setMaxLineCount and setContent on it.
    view = finder.findRequiredView(source, R.id.currency_detail_info, "field 'infoView'");
    target.infoView = finder.castView(view, R.id.currency_detail_info, "field 'infoView'");
    view = finder.findRequiredView(source, R.id.ll_content_tag, "field 'llContentTag'");
    target.llContentTag = finder.castView(view, R.id.ll_content_tag, "field 'llContentTag'");
    view = finder.findRequiredView(source, R.id.tv_time_tag, "field 'timeTag'");
    target.timeTag = finder.castView(view, R.id.tv_time_tag, "field 'timeTag'");
    view = finder.findRequiredView(source, R.id.tv_price_tag, "field 'priceTag'");
    target.priceTag = finder.castView(view, R.id.tv_price_tag, "field 'priceTag'");
    view = finder.findRequiredView(source, R.id.tv_market_value_tag, "field 'marketValueTag'");
    target.marketValueTag = finder.castView(view, R.id.tv_market_value_tag, "field 'marketValueTag'");
    view = finder.findRequiredView(source, R.id.tv_btc_tag, "field 'btcTag'");
    target.btcTag = finder.castView(view, R.id.tv_btc_tag, "field 'btcTag'");
    view = finder.findRequiredView(source, R.id.tv_exchange_tag, "field 'exchangeTag'");
    target.exchangeTag = finder.castView(view, R.id.tv_exchange_tag, "field 'exchangeTag'");
    // llYData is the row holding the tick labels. The activity pads it to line up with the chart's
    // edge bands.
    view = finder.findRequiredView(source, R.id.ll_y_data, "field 'llYData'");
    target.llYData = finder.castView(view, R.id.ll_y_data, "field 'llYData'");
    // These six labels carry the three price ticks and the three volume ticks that renderTrends
    // computes.
    view = finder.findRequiredView(source, R.id.price_fir_tag, "field 'priceFirTag'");
    target.priceFirTag = finder.castView(view, R.id.price_fir_tag, "field 'priceFirTag'");
    view = finder.findRequiredView(source, R.id.price_sec_tag, "field 'priceSecTag'");
    target.priceSecTag = finder.castView(view, R.id.price_sec_tag, "field 'priceSecTag'");
    view = finder.findRequiredView(source, R.id.price_thd_tag, "field 'priceThdTag'");
    target.priceThdTag = finder.castView(view, R.id.price_thd_tag, "field 'priceThdTag'");
    view = finder.findRequiredView(source, R.id.exchange_fir_tag, "field 'exchangeFirTag'");
    target.exchangeFirTag = finder.castView(view, R.id.exchange_fir_tag, "field 'exchangeFirTag'");
    view = finder.findRequiredView(source, R.id.exchange_sec_tag, "field 'exchangeSecTag'");
    target.exchangeSecTag = finder.castView(view, R.id.exchange_sec_tag, "field 'exchangeSecTag'");
    view = finder.findRequiredView(source, R.id.exchange_thd_tag, "field 'exchangeThdTag'");
    target.exchangeThdTag = finder.castView(view, R.id.exchange_thd_tag, "field 'exchangeThdTag'");
  }

  /**
   * unbind nulls every field that bind assigned, in the same order. A field added to bind needs a
   * matching line here, or the activity keeps a reference to a view that is gone.
   */
  @Override public void unbind(T target) {
    target.logoView = null;
    target.nameView = null;
    target.allNameView = null;
    target.valueView = null;
    target.priceAddView = null;
    target.addPercentView = null;
    target.highView = null;
    target.lowView = null;
    target.voluemView = null;
    // Clearing the fields does not remove the click listeners set in bind. They still point at the
    // target activity.
    target.hourView = null;
    target.weekView = null;
    target.monthView = null;
    target.yearView = null;
    target.shareView = null;
    target.addView = null;
    target.backView = null;
    target.lineChart = null;
    target.allPriceView = null;
    target.rankView = null;
    target.marketView = null;
    target.avaSupplyView = null;
    target.maxSupplyView = null;
    target.addressView = null;
    target.infoView = null;
    target.llContentTag = null;
    target.timeTag = null;
    target.priceTag = null;
    target.marketValueTag = null;
    target.btcTag = null;
    target.exchangeTag = null;
    target.llYData = null;
    target.priceFirTag = null;
    target.priceSecTag = null;
    target.priceThdTag = null;
    target.exchangeFirTag = null;
    target.exchangeSecTag = null;
    target.exchangeThdTag = null;
  }
}
