/*
 * Feeds a list view with laundry orders: setData or clear swaps or empties the list and triggers a
 * redraw, getView fills each reused row from its Order, and onItemClick opens the detail screen
 * for a tapped row. Each row turns the order's status codes into label text and shows the pay
 * panels only for OrderStatus "0". The pay button starts OrderPayAct with the order number and
 * amount. The cancel button calls the cancel API and, on success, marks the row's Order as status
 * "4" and redraws, so the row comes back without its pay panels.
 */
package com.k.qiaoxifu.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fwrestnet.NetCallBack;
import com.fwrestnet.NetResponse;
import com.k.qiaoxifu.R;
import com.k.qiaoxifu.model.Order;
import com.k.qiaoxifu.net.RestNetCallHelper;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.net.demoNetRequestConfig;
import com.k.qiaoxifu.tools.ToastManager;
import com.k.qiaoxifu.ui.wash.OrderInfoAct;
import com.k.qiaoxifu.ui.wash.OrderPayAct;

import java.util.ArrayList;

public class WashOrderAdpter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so getCount is 0 before setData; setData then puts the caller's own list here,
     * so clear empties that same list.
     */
    private ArrayList<Order> datas = new ArrayList<Order>();

    public WashOrderAdpter(Context c) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(c);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up on the next
     * redraw.
     */
    public void setData(ArrayList<Order> allDatas) {
        this.datas = allDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Order getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * View holder kept in each row's tag, so a reused row skips the findViewById lookups.
     */
    private class HoldChild {
        TextView yidanhao,yidanjine,xiadanshijian,yidanzhuangtai,songxizhuangtai,huanxuzhifu;
        ImageView pay,canle_pay;
        LinearLayout pay_now,need_pay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            // A null convertView means there is no row to reuse, so a new one is inflated and its
            // holder stored as the tag; reused rows get their holder back just below.
            if (null == v) {
                HoldChild h = new HoldChild();
                v = mLayoutInflater.inflate(R.layout.list_item_order, null);
                h.yidanhao = (TextView) v.findViewById(R.id.yidanhao);
                h.yidanjine = (TextView) v.findViewById(R.id.yidanjine);
                h.xiadanshijian = (TextView) v.findViewById(R.id.xiadanshijian);
                h.yidanzhuangtai = (TextView) v.findViewById(R.id.yidanzhuangtai);
                h.songxizhuangtai = (TextView) v.findViewById(R.id.songxizhuangtai);
                h.huanxuzhifu = (TextView) v.findViewById(R.id.huanxuzhifu);
                h.pay = (ImageView) v.findViewById(R.id.pay);
                h.canle_pay = (ImageView) v.findViewById(R.id.canle_pay);
                h.pay_now = (LinearLayout) v.findViewById(R.id.pay_now);
                h.need_pay = (LinearLayout) v.findViewById(R.id.need_pay);
                v.setTag(h);
            }
            final HoldChild h = (HoldChild) v.getTag();
            final Order p = getItem(position);

            // Only status "0" shows the pay panels, while "1" to "4" hide them and set their own
            // label, so a reused row that showed them for an unpaid order gets them hidden again.
            if ("0".equals(p.OrderStatus)) {
                h.pay_now.setVisibility(View.VISIBLE);
                h.need_pay.setVisibility(View.VISIBLE);
                h.yidanzhuangtai.setText("待付款");
            } else if ("1".equals(p.OrderStatus)){
                h.pay_now.setVisibility(View.GONE);
                h.need_pay.setVisibility(View.GONE);
                h.yidanzhuangtai.setText("上门收费");
            } else if ("2".equals(p.OrderStatus)){
                h.pay_now.setVisibility(View.GONE);
                h.need_pay.setVisibility(View.GONE);
                h.yidanzhuangtai.setText("已付款");
            } else if ("3".equals(p.OrderStatus)){
                h.pay_now.setVisibility(View.GONE);
                h.need_pay.setVisibility(View.GONE);
                h.yidanzhuangtai.setText("订单完成");
            } else if ("4".equals(p.OrderStatus)){
                h.pay_now.setVisibility(View.GONE);
                h.need_pay.setVisibility(View.GONE);
                h.yidanzhuangtai.setText("已取消");
            }

            // Process status codes "0" to "6" each pick a label for the washing progress text.
            if ("0".equals(p.ProcessStatus)) {
                h.songxizhuangtai.setText("已下单");
            } else if ("1".equals(p.ProcessStatus)){
                h.songxizhuangtai.setText("收取");
            } else if ("2".equals(p.ProcessStatus)){
                h.songxizhuangtai.setText("已送洗");
            } else if ("3".equals(p.ProcessStatus)){
                h.songxizhuangtai.setText("已上挂");
            } else if ("4".equals(p.ProcessStatus)){
                h.songxizhuangtai.setText("已回柜");
            } else if ("5".equals(p.ProcessStatus)){
                h.songxizhuangtai.setText("已取");
            } else if ("6".equals(p.ProcessStatus)){
                h.songxizhuangtai.setText("已返店");
            }

            h.yidanhao.setText(p.No);
            // Amounts are shown as they come from the Order with a yuan sign in front, so "12.5"
            // appears as ￥12.5.
            h.yidanjine.setText("￥" + p.TotalCost);
            h.xiadanshijian.setText(p.CreateTime);
            h.huanxuzhifu.setText("￥" + p.NeedPay);

            // Listeners are set again on every bind so a reused row's buttons act on the order it
            // shows now, captured in the final p, and not on one it showed earlier.
            h.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.setClass(mContext, OrderPayAct.class);
                    i.putExtra("No",p.No);
                    i.putExtra("subject","订单号："+ p.No);
                    i.putExtra("body","订单号：" + p.No);
                    i.putExtra("NeedPay",p.NeedPay);
                    mContext.startActivity(i);
                }
            });

            h.canle_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback's status picks the outcome: 1 is success, 2 shows the timeout
                    // text resource, 3 shows the server's statusDesc, and any other value does
                    // nothing.
                    RestNetCallHelper.callNet(mContext, demoNetApiConfig.cancelOrderInfoByID, demoNetRequestConfig.cancelOrderInfoByID(mContext,p.Id), "", new NetCallBack() {
                        @Override
                        public void onStart(String netApiId) {

                        }

                        @Override
                        public void onEnd(String netApiId, int status, NetResponse netResponse) {
                            switch (status) {
                                case 1:{
                                    // Changes the shared Order in place, so the redraw sends this
                                    // row through the status "4" branch, which hides both pay
                                    // panels.
                                    p.OrderStatus = "4";
                                    notifyDataSetChanged();
                                }
                                break;
                                case 2: {//网络问题
                                    ToastManager.getInstance(mContext).showText(R.string.net_call_timeout);//toast 文字
                                }
                                break;
                                case 3: {//各种接口返回信息
                                    ToastManager.getInstance(mContext).showText(netResponse.statusDesc);//toast 文字
                                }
                                break;
                            }
                        }
                    }, true, true);
                }
            });

        } catch (Exception e) {
            // A failure while binding is only logged, and the row is still returned, possibly half
            // filled, so the list keeps drawing.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Runs only once the list registers this adapter as its item click listener; it hands the
     * order's Id to OrderInfoAct.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        i.setClass(mContext,OrderInfoAct.class);
        i.putExtra("Id",getItem(position).Id);
        mContext.startActivity(i);
    }
}
