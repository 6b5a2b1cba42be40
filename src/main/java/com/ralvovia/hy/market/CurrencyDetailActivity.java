/*
 * Shows one coin's detail screen. The coin id and name come from the Intent; on every resume the
 * activity asks the presenter for the coin's detail and for a price trend, then renders each
 * answer through the EditView callbacks. renderDetail fills the header, the stats and the
 * self-selected icon. renderTrends turns the trend rows into a price line and a volume line
 * rescaled onto the price range, along with three tick labels for each line. Every trend answer
 * schedules a reload on the shared handler, and onPause removes it. trendData is shared with the
 * chart touch listener, which shows the row under the finger.
 */
package com.ralvovia.hy.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvovia.hy.R;
import com.ralvovia.hy.base.BaseActivity;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.widget.StretchyTextView;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.network.NetworkManager;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.AppUtils;
import com.ralvovia.hy.util.CountFormatter;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.ImageLoader;
import com.ralvovia.hy.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;

public class CurrencyDetailActivity extends BaseActivity implements CurrencyContract.EditView {

    @Bind(R.id.currency_detail_logo)
    ImageView logoView;

    @Bind(R.id.currency_detail_zh_name)
    TextView nameView;

    @Bind(R.id.currency_detail_all_name)
    TextView allNameView;

    @Bind(R.id.currency_detail_price)
    TextView valueView;

    @Bind(R.id.currency_detail_price_add)
    TextView priceAddView;

    @Bind(R.id.currency_detail_price_percent)
    TextView addPercentView;

    @Bind(R.id.tv_price_chain_detail_high_price_value)
    TextView highView;

    @Bind(R.id.tv_price_chain_low_price_value)
    TextView lowView;

    @Bind(R.id.tv_price_chain_detail_volume_value)
    TextView voluemView;

    @Bind(R.id.currency_detail_hour)
    TextView hourView;

    @Bind(R.id.currency_detail_week)
    TextView weekView;

    @Bind(R.id.currency_detail_month)
    TextView monthView;

    @Bind(R.id.currency_detail_year)
    TextView yearView;

    @Bind(R.id.iv_top_bar_share)
    ImageView shareView;

    @Bind(R.id.iv_top_bar_add)
    ImageView addView;

    @Bind(R.id.iv_top_bar_back)
    ImageView backView;

    @Bind(R.id.currency_detail_chart)
    LineChartView lineChart;

    @Bind(R.id.miv_price_all_price)
    TextView allPriceView;

    @Bind(R.id.miv_price_rank)
    TextView rankView;

    @Bind(R.id.miv_price_market_cap_cny)
    TextView marketView;

    @Bind(R.id.miv_price_available_supply)
    TextView avaSupplyView;

    @Bind(R.id.miv_price_max_supply)
    TextView maxSupplyView;

    @Bind(R.id.miv_price_address)
    TextView addressView;

    /**
     * The coin description is collapsed to three lines in renderDetail.
     */
    @Bind(R.id.currency_detail_info)
    StretchyTextView infoView;

    /**
     * This floating panel is visible only while a finger is on the chart's inner area.
     * ChartTouchListener fills it with the row under the finger.
     */
    @Bind(R.id.ll_content_tag)
    LinearLayout llContentTag;

    @Bind(R.id.tv_time_tag)
    TextView timeTag;

    @Bind(R.id.tv_price_tag)
    TextView priceTag;

    @Bind(R.id.tv_market_value_tag)
    TextView marketValueTag;

    @Bind(R.id.tv_btc_tag)
    TextView btcTag;

    @Bind(R.id.tv_exchange_tag)
    TextView exchangeTag;

    @Bind(R.id.ll_y_data)
    LinearLayout llYData;

    /**
     * The price ticks are drawn in tagColors[0], the same colour as the price line. The exchange
     * ticks use tagColors[1], the volume line's colour.
     */
    @Bind(R.id.price_fir_tag)
    TextView priceFirTag;

    @Bind(R.id.price_sec_tag)
    TextView priceSecTag;

    @Bind(R.id.price_thd_tag)
    TextView priceThdTag;

    @Bind(R.id.exchange_fir_tag)
    TextView exchangeFirTag;

    @Bind(R.id.exchange_sec_tag)
    TextView exchangeSecTag;

    @Bind(R.id.exchange_thd_tag)
    TextView exchangeThdTag;


    /**
     * This field is set only through setPresenter. onResume, the clicks and refreshTask all call
     * it.
     */
    private CurrencyContract.EditPresenter presenter;

    /**
     * coinId defaults to 0 when the Intent has no "coinId" extra. It is used only for adding and
     * deleting the coin, while coinName drives the detail and trend loads.
     */
    private int coinId;
    private String coinName = null;

    /**
     * Mirrors the add icon's state and decides whether a tap sends a delete or a save. It changes
     * only from the detail response or from a save/delete success.
     */
    private boolean selfSelected = false;
    /**
     * The period code sent with each trend load. refreshTask reuses it, so polling keeps loading
     * the tab last chosen.
     */
    private String period;
    /**
     * Holds the rows of the last trend response, each a JSON array. It is null until the first
     * successful parse, and ChartTouchListener reads it on every touch.
     */
    private JSONArray trendData;
    private List<PointValue> pricePoints = new ArrayList<>();
    private List<PointValue> volumePoints = new ArrayList<>();
    private List<AxisValue> axisLabels = new ArrayList<>();
    /**
     * Index 0 colours everything about price and index 1 everything about volume. renderTrends
     * picks line colours by index in that order.
     */
    private int[] tagColors = new int[]{Color.parseColor("#FFCD41"), Color.parseColor("#22AC38")};

    //记录当前选中的周期
    private int selectedPeriodId = 0;

    /**
     * Delay between the end of one trend answer and the next trend reload.
     */
    private final long refreshIntervalMs = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_chain_detail);
        // Binding must follow setContentView because every lookup is required, and the views exist
        // only once the layout has been inflated.
        ButterKnife.bind(this);

        // The created presenter is not kept here. The presenter field is filled only when
        // setPresenter is called.
        new CurrencyPresenter(this);
        Intent intent = getIntent();
        coinId = intent.getIntExtra("coinId", 0);
        coinName = intent.getStringExtra("name");
        // Wires the back icon before any load; the title is set once the detail arrives.
        initTopBar("");
        // Tick colours are set once here, while renderTrends changes only the tick texts.
        applyTagColors();
    }


    private void applyTagColors(){
        priceFirTag.setTextColor(tagColors[0]);
        priceSecTag.setTextColor(tagColors[0]);
        priceThdTag.setTextColor(tagColors[0]);

        exchangeFirTag.setTextColor(tagColors[1]);
        exchangeSecTag.setTextColor(tagColors[1]);
        exchangeThdTag.setTextColor(tagColors[1]);
    }



    /**
     * Parses the response's collections string as an array of rows. Each row holds column 0 as a
     * time value, column 1 as the price and column 4 as the volume. If parsing fails, the
     * JSONException is only printed and the chart is not redrawn. trendData is replaced already if
     * the outer array itself parsed.
     */
    private void renderTrends(CurrencyTrendsRespBean bean) {
        try {
            trendData = new JSONArray(bean.getCollections());

            ArrayList<String> xLabels = new ArrayList<>();
            List<Float> xValues = new ArrayList<>();
            List<Float> yValues = new ArrayList<>();
            float yMin = 0, yMax = 0;
            float yVolumeMin = 0, yVolumeMax = 0;
            for (int i = 0; i < trendData.length(); i++) {
                JSONArray obj = trendData.getJSONArray(i);
                // The hour tab labels points with a time of day, and every other tab labels them
                // with month and day.
                if (selectedPeriodId == R.id.currency_detail_hour) {
                    xLabels.add(DateUtils.formatTime(obj.getLong(0)));
                } else {
                    xLabels.add(DateUtils.formatMonthDay(obj.getLong(0)));
                }

                // yMin starts at 0, so the first row seeds it. After that the smaller price wins.
                if (yMin == 0) {
                    yMin = Float.parseFloat(obj.getString(1));
                }
                if (yMin > Float.parseFloat(obj.getString(1))) {
                    yMin = Float.parseFloat(obj.getString(1));
                }

                if (yMax < Float.parseFloat(obj.getString(1))) {
                    yMax = Float.parseFloat(obj.getString(1));
                }

                // The volume minimum is seeded the same way from the first row's column 4.
                if (yVolumeMin == 0) {
                    yVolumeMin = Float.parseFloat(obj.getString(4));
                }
                yVolumeMin = yVolumeMin > Float.parseFloat(obj.getString(4)) ? Float.parseFloat(obj.getString(4)) : yVolumeMin;
                yVolumeMax = yVolumeMax < Float.parseFloat(obj.getString(4)) ? Float.parseFloat(obj.getString(4)) : yVolumeMax;

                // xValues collects the price column and yValues the volume column, despite their
                // names. addYPoints later plots xValues as the price line.
                xValues.add(Float.parseFloat(obj.getString(1)));
                yValues.add(Float.parseFloat(obj.getString(4)));
            }

            // Volumes are divided by this ratio so that the largest volume lands on the largest
            // price. For example, with a top volume of 5000 and a top price of 100 the ratio is
            // 50, so a volume of 2500 is drawn at 50.
            float volumeScale = yVolumeMax / yMax;
            // The lists are rebuilt on each render so a new period does not append to the last
            // one's points. addXLabels and addYPoints must run after this step.
            axisLabels = new ArrayList<>();
            pricePoints = new ArrayList<>();
            volumePoints = new ArrayList<>();

            for (int i = 0; i < yValues.size(); i++) {
                volumePoints.add(new PointValue(i, yValues.get(i) / volumeScale));
            }

            // Splits into quarters the span from the lower of the price minimum and the scaled
            // volume minimum up to the top price. For example, with a top of 100, a price minimum
            // of 60 and a scaled volume minimum of 40, the quarter is 15 and the ticks read 85, 70
            // and 55.
            float yPartition;
            if (yMin < yVolumeMin / volumeScale) {
                yPartition = (yMax - yMin) / 4f;
            } else {
                yPartition = (yMax - yVolumeMin / volumeScale) / 4f;
            }

            // Volume ticks are quarters of the raw volume range. For example, with a minimum of
            // 1000 and a maximum of 5000 the quarter is 1000, so the labels are 4000, 3000 and
            // 2000, passed through CountFormatter.
            float yVolumePartition = (yVolumeMax - yVolumeMin) / 4f;
            priceFirTag.setText("" + (yMax - yPartition));
            priceSecTag.setText("" + (yMax - yPartition * 2));
            priceThdTag.setText("" + (yMax - yPartition * 3));

            exchangeFirTag.setText(CountFormatter.formatCount("" + (yVolumeMax - yVolumePartition), false));
            exchangeSecTag.setText(CountFormatter.formatCount("" + (yVolumeMax - yVolumePartition * 2), false));
            exchangeThdTag.setText(CountFormatter.formatCount("" + (yVolumeMax - yVolumePartition * 3), false));

            // Leaves three small-font heights on each side so the tick row sits inside the chart's
            // edge area.
            llYData.setPadding(getFontHeight(10) * 3, 0, getFontHeight(10) * 3, 0);

            addXLabels(xLabels);
            addYPoints(xValues);

            List<Line> lines = new ArrayList<>();
            int lineIndex = 0;
            // lineIndex 0 selects the price colour, and the increment below gives the volume line
            // the second colour.
            Line line = new Line(pricePoints).setColor(tagColors[lineIndex]);
            line.setShape(ValueShape.CIRCLE);
            line.setStrokeWidth(1);
            line.setCubic(false);
            line.setFilled(false);
            line.setHasLabels(false);
            line.setHasLines(true);
            line.setHasPoints(false);
            lines.add(line);
            lineIndex++;

            Line volumeLine = new Line(volumePoints).setColor(tagColors[lineIndex]);
            volumeLine.setShape(ValueShape.CIRCLE);
            volumeLine.setStrokeWidth(1);
            volumeLine.setCubic(false);
            volumeLine.setFilled(false);
            volumeLine.setHasLabels(false);
            volumeLine.setHasLines(true);
            volumeLine.setHasPoints(false);
            lines.add(volumeLine);

            LineChartData data = new LineChartData();
            data.setLines(lines);

            Axis axisX = new Axis();
            axisX.setHasTiltedLabels(false);
            axisX.setTextColor(Color.GRAY);
            axisX.setTextSize(10);
            axisX.setMaxLabelChars(6);
            axisX.setValues(axisLabels);
            data.setAxisXBottom(axisX);
            axisX.setHasLines(false);

            // Eight blank-labelled values let the axis show its name without any numbers. The
            // readable values come from the tick TextViews, and setMaxLabelChars(0) gives the
            // labels no width.
            List<AxisValue> yAxisValues = new ArrayList<>();
            int yMarker = 8;
            for (int i = 0; i < yMarker; i++) {
                yAxisValues.add(new AxisValue(i).setLabel(""));
            }

            Axis axisY = new Axis();
            axisY.setValues(yAxisValues);
            axisY.setName("\u7f8e\u5143\u4ef7\u683c");
            axisY.setTextSize(10);
            // The left axis is drawn inside the plot area in the price colour. The right axis
            // below does the same in the volume colour.
            axisY.setInside(true);
            axisY.setTextColor(tagColors[0]);
            axisY.setMaxLabelChars(0);
            data.setAxisYLeft(axisY);

            List<AxisValue> yAxisValuesRight = new ArrayList<>();
            int rightYMarker = 8;
            for (int i = 0; i < rightYMarker; i++) {
                yAxisValuesRight.add(new AxisValue(i).setLabel(""));
            }

            Axis axisYRight = new Axis();
            axisYRight.setValues(yAxisValuesRight);
            axisYRight.setName("\u4ea4\u6613\u989d");
            axisYRight.setTextSize(10);
            axisYRight.setTextColor(tagColors[1]);
            axisYRight.setInside(true);
            axisYRight.setMaxLabelChars(0);
            data.setAxisYRight(axisYRight);

            // A fresh listener replaces the previous one on each render, and zoom is turned off so
            // touches only drive the tag panel.
            lineChart.setOnTouchListener(new ChartTouchListener());
            lineChart.setLineChartData(data);
            lineChart.setZoomEnabled(false);
            lineChart.setVisibility(View.VISIBLE);

            // Copies the full viewport, then keeps its top while setting the left to 0, the right
            // to the row count and the bottom to 0. For example, 24 rows give an x range of 0 to
            // 24.
            Viewport v = new Viewport(lineChart.getMaximumViewport());
            v.set(0, v.top, xLabels.size(), 0);
            lineChart.setCurrentViewport(v);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one label per row at x equal to its index, matching the x of the points.
     */
    private void addXLabels(List<String> xLabels) {
        for (int i = 0; i < xLabels.size(); i++) {
            axisLabels.add(new AxisValue(i).setLabel(xLabels.get(i)));
        }
    }

    /**
     * Receives the price list. Each point's x is its row index, so prices and volumes line up.
     */
    private void addYPoints(List<Float> yValues) {
        for (int i = 0; i < yValues.size(); i++) {
            pricePoints.add(new PointValue(i, yValues.get(i)));
        }
    }


    /**
     * Fills the header and stats from the detail response and shows the add icon, which stays
     * hidden until this response arrives.
     */
    private void renderDetail(CurrencyDetailBean bean) {
        addView.setVisibility(View.VISIBLE);

        // A flag of 0 means the coin is not self-selected. Any other value means it is.
        if (bean.getIs_self_selected() == 0) {
            selfSelected = false;
            addView.setImageResource(R.drawable.market_self_unselected);
        } else {
            selfSelected = true;
            addView.setImageResource(R.drawable.market_self_selected);
        }

        // The title becomes the Chinese name and the symbol, joined by a dash.
        initTopBar(bean.getName_zh() + "-" + bean.getSymbol());

        ImageLoader.loadCircleImage(this, logoView, bean.getLogo());
        if (StringUtils.isEmpty(bean.getName_zh())) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setText(bean.getName_zh());
        }

        allNameView.setText(bean.getName());
        valueView.setText(getString(R.string.market_currency_cny_tag) + " " + bean.getCurrent_price());

        // A negative percentage string is shown as is on the red background. Any other value is
        // prefixed with "+" on green, so "2.5" becomes "+2.5%".
        if (bean.getChange_percent().startsWith("-")) {
            addPercentView.setText(bean.getChange_percent() + "%");
            addPercentView.setBackgroundResource(R.drawable.currency_price_state_red_bg);
        } else {
            addPercentView.setText("+" + bean.getChange_percent() + "%");
            addPercentView.setBackgroundResource(R.drawable.currency_price_state_green_bg);
        }

        lowView.setText(bean.getLow());
        highView.setText(bean.getHigh());
        voluemView.setText(CountFormatter.formatCount(bean.getVol(), false));

        // Total value is the current price times the maximum supply, both parsed as floats. For
        // example, 2 × 1000000 gives 2000000 before formatting, and a non-numeric string makes
        // parseFloat throw.
        float totalAll = Float.parseFloat(bean.getCurrent_price()) * Float.parseFloat(bean.getMaxsupply());

        allPriceView.setText(getString(R.string.market_currency_cny_tag) + " " + CountFormatter.formatCount("" + totalAll, false));

        rankView.setText(getString(R.string.price_chain_rank_value, "" + bean.getRank()));

        marketView.setText(getString(R.string.market_currency_cny_tag) + " " + CountFormatter.formatCount(bean.getMarket_value(), false));

        avaSupplyView.setText(CountFormatter.formatCount(bean.getSupply(), false));

        maxSupplyView.setText(CountFormatter.formatCount(bean.getMaxsupply(), false));

        // The site URL string is rendered as HTML text.
        addressView.setText(Html.fromHtml(bean.getSiteurl()));

        infoView.setMaxLineCount(3);
        infoView.setContent(bean.getCoindesc());
    }

    /**
     * Tapping a tab that is already selected does nothing, so repeated taps do not reload. A new
     * tab greys all four tabs, highlights itself, stores its period code and loads the trend.
     */
    @OnClick(value = {R.id.iv_top_bar_add, R.id.currency_detail_hour,
            R.id.currency_detail_week, R.id.currency_detail_month, R.id.currency_detail_year})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.currency_detail_hour:
                if (selectedPeriodId != R.id.currency_detail_hour) {
                    resetPeriodColors();
                    hourView.setTextColor(Color.GREEN);
                    selectedPeriodId = R.id.currency_detail_hour;
                    period = "d";
                    presenter.loadCurrencyTrend(period, coinName);
                }
                break;
            case R.id.currency_detail_week:
                if (selectedPeriodId != R.id.currency_detail_week) {
                    resetPeriodColors();
                    weekView.setTextColor(Color.GREEN);
                    selectedPeriodId = R.id.currency_detail_week;
                    period = "w";
                    presenter.loadCurrencyTrend(period, coinName);
                }
                break;
            case R.id.currency_detail_month:
                if (selectedPeriodId != R.id.currency_detail_month) {
                    resetPeriodColors();
                    monthView.setTextColor(Color.GREEN);
                    selectedPeriodId = R.id.currency_detail_month;
                    period = "m";
                    presenter.loadCurrencyTrend(period, coinName);
                }
                break;
            case R.id.currency_detail_year:
                if (selectedPeriodId != R.id.currency_detail_year) {
                    resetPeriodColors();
                    yearView.setTextColor(Color.GREEN);
                    selectedPeriodId = R.id.currency_detail_year;
                    period = "y";
                    presenter.loadCurrencyTrend(period, coinName);
                }
                break;
            case R.id.iv_top_bar_add:
                // A network type of 0 is treated as offline. A tip is shown instead of sending
                // anything.
                if (NetworkManager.getInstance().getNetworkType(this) == 0) {
                    showNetworkTip();
                } else {
                    if (selfSelected) {
                        // The delete request carries a list with just this coin's id and delete
                        // type 1.
                        DeleteCurrencyReqBean item = new DeleteCurrencyReqBean();
                        List<Integer> itemList = new ArrayList<>();
                        itemList.add(coinId);
                        item.setCoin_id(itemList);
                        item.setDelete_type(1);
                        updateSelfSelected(item, false);

                    } else {
                        // The add path passes no delete bean. updateSelfSelected reads only
                        // addEvent on this path.
                        updateSelfSelected(null, true);
                    }

                }
                break;
        }
    }

    /**
     * Shows the network tip with a cancel icon for 2000 ms.
     */
    private void showNetworkTip() {
        ResultToast toast = new ResultToast(this);
        toast.setTagIcon(R.drawable.msg_pop_cancel);
        toast.show(getString(R.string.news_list_tip_net), 2000);
    }


    /**
     * A temporary user gets a dialog whose positive button opens login, and nothing is sent.
     * Otherwise the presenter saves or deletes the coin. The flag and the icon change only in the
     * success callbacks.
     */
    private void updateSelfSelected(DeleteCurrencyReqBean deleteBean, boolean addEvent) {
        // a guest has to log in before editing the self-selected list
        if (LoginManager.getInstance().getCurrentUser().isTemporary()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.market_currency_self_tag));

            // The cancel button has an empty handler, and AlertDialog closes itself when a button
            // is pressed.
            builder.setNegativeButton(getString(R.string.appupgrade_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
            builder.setPositiveButton(getString(R.string.market_currency_self_login_tag),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityRouter.openLoginActivity(CurrencyDetailActivity.this);
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            if (addEvent) {
                presenter.saveCurrencyBean(coinId, coinName);
            } else {
                presenter.deleteCurrencyBeans(deleteBean);
            }
        }
    }

    /**
     * Greys all four tabs so that only the one highlighted afterwards stands out.
     */
    private void resetPeriodColors() {
        hourView.setTextColor(Color.parseColor("#FF888888"));
        weekView.setTextColor(Color.parseColor("#FF888888"));
        monthView.setTextColor(Color.parseColor("#FF888888"));
        yearView.setTextColor(Color.parseColor("#FF888888"));
    }

    /**
     * Each resume reloads the detail and resets to the hour tab, so a tab chosen before the pause
     * is not kept. The trend load here starts the polling chain again through its callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();

        presenter.loadCurrencyDetail(coinId, coinName);

        resetPeriodColors();
        hourView.setTextColor(Color.GREEN);
        selectedPeriodId = R.id.currency_detail_hour;
        period = "d";
        presenter.loadCurrencyTrend(period, coinName);

        // Page analytics run only when the app's analytics setting allows them.
        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageStart(getString(R.string.umeng_quotations_detail_page));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the trend polling; onResume starts it again.
        handler.removeCallbacks(refreshTask);

        if (AppUtils.isAnalyticsEnabled(this)) {
            MobclickAgent.onPageEnd(getString(R.string.umeng_quotations_detail_page));
            MobclickAgent.onPause(this);
        }
    }

    /**
     * This is the only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(CurrencyContract.EditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Callbacks for lists, reordering and failures do nothing on this screen, so the view stays as
     * it was.
     */
    @Override
    public void onGetCurrencyBeansSuccess(List<CurrencyBean> beans) {

    }

    @Override
    public void onGetCurrencyBeansFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetSelfCurrencyBeansSuccess(List<CurrencyBean> beans) {

    }

    @Override
    public void onGetSelfCurrencyBeansFailed(int errorCode, String errorMessage) {

    }

    /**
     * Flag and icon change together, so the next tap on the add icon sends a delete.
     */
    @Override
    public void onSaveCurrencyBeanSuccess() {
        selfSelected = true;
        addView.setImageResource(R.drawable.market_self_selected);
    }

    /**
     * A failed save leaves the flag as it is, so the next tap tries the save again.
     */
    @Override
    public void onSaveCurrencyBeanFailed(int errorCode, String errorMessage) {

    }

    /**
     * After a delete, the next tap on the add icon sends a save.
     */
    @Override
    public void onDeleteCurrencyBeanSuccess() {
        selfSelected = false;
        addView.setImageResource(R.drawable.market_self_unselected);
    }

    @Override
    public void onDeleteCurrencyBeanFailed(int errorCode, String errorMessage) {

    }

    public void onDeleteAllCurrencyBeansSuccess() {

    }

    public void onDeleteAllCurrencyBeanFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCurrencyDetailInfoSuccess(CurrencyDetailBean bean) {
        renderDetail(bean);
    }

    @Override
    public void onGetCurrencyDetailInfoFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onUpadeCurrencyOrderSuccess() {

    }

    @Override
    public void onUpadeCurrencyOrderFailed(int errorCode, String errorMessage) {

    }

    /**
     * Every trend response, success or failure, queues the next reload while the screen is open.
     * A reload already queued is replaced, so only one polling chain runs.
     */
    @Override
    public void onGetCurrencyTrendInfoSuccess(CurrencyTrendsRespBean bean) {
        renderTrends(bean);
        scheduleRefresh();
    }

    @Override
    public void onGetCurrencyTrendInfoFailed(int errorCode, String errorMessage) {
        scheduleRefresh();
    }

    /**
     * The pending reload is removed first, so two answers close together still leave one queued
     * task. Nothing is queued once the activity is finishing.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        if (!isFinishing()) {
            handler.postDelayed(refreshTask, refreshIntervalMs);
        }
    }


    /**
     * Shows the row under the finger while the finger is inside the chart's edge bands. A band one
     * small-font height wide on each side hides the panel.
     */
    class ChartTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            boolean isFinished = true;
            int padding = getFontHeight(10);
            // Stops the parent from intercepting later events so a scrolling container does not
            // take the drag.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // A touch in an edge band hides the panel and returns false, so the event is not
            // consumed.
            if ((event.getX() < padding) || (event.getX() > v.getWidth() - padding)) {

                isFinished = false;
                llContentTag.setVisibility(View.GONE);

            } else {
                // With no rows the touch is consumed but nothing is shown.
                if (trendData == null || trendData.length() <= 0) {
                    return isFinished;
                }

                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    llContentTag.setVisibility(View.GONE);
                } else {
                    llContentTag.setVisibility(View.VISIBLE);
                    // detail is the width of one row. For example, a width of 1000, a padding of
                    // 20 and 24 rows give 40, so a touch at x 120 maps to row (120 − 20) / 40 = 2.
                    double detail = (v.getWidth() - padding * 2) / (double) trendData.length();

                    int currentIndex = (int) ((event.getX() - padding) / detail);

                    try {
                        // At the right edge x − padding can reach the full inner width, giving an
                        // index equal to the row count. That index is skipped.
                        if (currentIndex < trendData.length()) {
                            JSONArray obj = trendData.getJSONArray(currentIndex);

                            // Column 0 feeds the time, 1 the USD price, 3 the market value, 2 the
                            // BTC price and 4 the exchange volume.
                            timeTag.setText(DateUtils.formatShortDateTime(obj.getLong(0)));
                            priceTag.setText(getString(R.string.market_currency_usd_tag) + " " + obj.getString(1));
                            marketValueTag.setText(getString(R.string.market_currency_market_tag) + " " + CountFormatter.formatCount(obj.getString(3), false));
                            btcTag.setText(getString(R.string.market_currency_btc_tag) + " " + obj.getString(2));
                            exchangeTag.setText(getString(R.string.market_currency_exchange_tag) + " " + CountFormatter.formatCount(obj.getString(4), false));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            return isFinished;
        }

    }

    /**
     * Measures a Paint set to the given text size: descent minus top, rounded up, plus 2.
     * renderTrends and the touch listener use it with size 10 for their padding.
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }


    /**
     * Created when the activity is constructed on the main thread, so reloads posted here run on
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * Reloads the trend with the current period and coin name. Its answer calls scheduleRefresh,
     * which queues this task again.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            presenter.loadCurrencyTrend(period, coinName);
        }
    };
}
