/*
 * Lets the user pick entries from a server-loaded list and submit them as a vote. initViews sets
 * up the list, attaches the tap and submit handlers, then calls getBusstype to fill the list. Each
 * row tap toggles that row in yixuanList, with a cap of 10 or 30 chosen by the from extra. Tapping
 * the vote button builds a comma-separated id string in sb, checks the count, and calls
 * saveUserVote, which posts sb and closes the screen when the server answers state 200.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.MyTouPiaoAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.model.TouPiaoListBean;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.bribetro.enterpriseserviceapp.utils.NetUtils;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeTouPiaoActivity extends BaseActivity{
    private TextView tvTitle, tvLeft;
    private RecyclerView recyview;
    private TextView tv_toupiao;
    private MyTouPiaoAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter; getBusstype later swaps in the parsed server
     * list, and the tap handler indexes this field by adapter position, so both must hold the same
     * data.
     */
    private List<TouPiaoListBean.DataBean.ListBean> toupiaoList=new ArrayList<>();
    private int ziSortId;
    private int sortid;
    private int from;
    /**
     * The rows currently chosen for the vote; its size drives the 10 or 30 limit checks, and the
     * adapter gets it after each change.
     */
    private List<TouPiaoListBean.DataBean.ListBean> yixuanList=new ArrayList<>();
    /**
     * Set to 2 while scanning yixuanList when the tapped row's beId is already chosen; 1 means add
     * and 2 means remove.
     */
    private int selectType=1;
     /**
      * Kept as a field because the submit handler fills it and saveUserVote reads it as the beIds
      * value.
      */
     StringBuffer sb = new StringBuffer();
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from getIntent() rather than the extras argument; each missing key defaults to 0,
        // and a from of 0 selects the 10-item mode.
        ziSortId=getIntent().getIntExtra("ziSortId",0);
        sortid=getIntent().getIntExtra("sortid",0);
        from=getIntent().getIntExtra("from",0);
        Log.e("dddfrom","sss"+from);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wode_tou_piao;
    }

    @Override
    protected void initViews() {
        tvTitle = findView(R.id.tv_title);
        tvLeft = findView(R.id.tv_left);
        recyview = findView(R.id.recyview);
        tv_toupiao = findView(R.id.tv_toupiao);

        tvTitle.setText("我要投票");
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        // Wraps the initial empty list; rows appear only after getBusstype passes the loaded list
        // through setList.
        adapter = new MyTouPiaoAdapter(this, toupiaoList);
        recyview.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("dddfrom","sss"+from);
                Log.e("kkkkkk","selectType"+toupiaoList.get(position).getIsVote());
                // A from of 0 caps the selection at 10; any other value uses the same logic with a
                // cap of 30.
                if(from==0){
                    // A size above 9 means 10 rows are already chosen, so a tap on a row not
                    // chosen only shows the toast; a chosen row can still be deselected.
                    if(yixuanList.size()>9&&!yixuanList.contains(toupiaoList.get(position))){
                        Toast.makeText(WodeTouPiaoActivity.this,"请选择10条",Toast.LENGTH_SHORT).show();
                    }else {
                        // Rows whose getIsVote() is 1 ignore taps, so they can never be added to
                        // yixuanList.
                        if(toupiaoList.get(position).getIsVote()==1){


                        }else {
                            // With nothing chosen yet there is nothing to match, so the row is
                            // added without the beId scan.
                            if (yixuanList.size()<1){
                                yixuanList.add(toupiaoList.get(position));
                                adapter.setYixuanList(yixuanList);
                            }else {
                                // an already selected item is deselected, otherwise it is added
                                for (int i = 0; i < yixuanList.size(); i++) {
                                    if (yixuanList.get(i).getBeId() == toupiaoList.get(position).getBeId()) {
                                        selectType = 2;
                                    }
                                }

                                // Matching is by beId, but removal uses the list's remove(Object),
                                // which relies on the row's equality with the stored entry; rows
                                // come from the same toupiaoList, so the stored entry is that same
                                // object.
                                if (selectType == 1) {
                                    yixuanList.add(toupiaoList.get(position));
                                } else {
                                    yixuanList.remove(toupiaoList.get(position));
                                }
                                // Reset so the next tap starts in add mode; without this, one
                                // removal would make every later tap a removal.
                                selectType=1;
                                Log.e("ddd","selectType");
                                adapter.setYixuanList(yixuanList);

                            }
                        }
                    }
                }else {
                    // A size above 29 means 30 rows are chosen; new rows are refused but chosen
                    // ones can still be toggled off.
                    if(yixuanList.size()>29&&!yixuanList.contains(toupiaoList.get(position))){
                        Toast.makeText(WodeTouPiaoActivity.this,"请选择30条",Toast.LENGTH_SHORT).show();
                    }else{
                        if(toupiaoList.get(position).getIsVote()==1){


                        }else {
                            if (yixuanList.size()<1){
                                yixuanList.add(toupiaoList.get(position));
                                adapter.setYixuanList(yixuanList);
                            }else {
                                for (int i = 0; i < yixuanList.size(); i++) {
                                    if (yixuanList.get(i).getBeId() == toupiaoList.get(position).getBeId()) {
                                        selectType = 2;
                                    }
                                }

                                if (selectType == 1) {
                                    yixuanList.add(toupiaoList.get(position));
                                } else {
                                    yixuanList.remove(toupiaoList.get(position));
                                }
                                selectType=1;
                                Log.e("ddd","selectType");
                                adapter.setYixuanList(yixuanList);

                            }
                        }


                    }
                }



            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        tv_toupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows the "choose vote items" toast and sends nothing.
                if(yixuanList.size()>0){
                    // Clears ids left from an earlier tap, for example one that failed the count
                    // check, before rebuilding.
                    sb.setLength(0);
                    // Each id is followed by a comma, so beIds 5 and 8 give "5,8," with a trailing
                    // comma.
                    for(int i=0;i<yixuanList.size(); i++){
                        sb.append(yixuanList.get(i).getBeId()+",");
                    }
                    for(int i=0;i<yixuanList.size(); i++){
                        // The check runs only on the last index, so the count test and any
                        // saveUserVote call happen once per tap, after sb is complete.
                        if(i==yixuanList.size()-1){
                            if(from==0){
                                // The count must equal the cap exactly: 9 chosen in 10-item mode
                                // shows the toast and nothing is posted.
                                if(yixuanList.size()!=10){
                                    Toast.makeText(WodeTouPiaoActivity.this,"请选择10条",Toast.LENGTH_SHORT).show();

                                }else {
                                    saveUserVote();
                                }
                            }else {
                                if(yixuanList.size()!=30){
                                    Toast.makeText(WodeTouPiaoActivity.this,"请选择30条",Toast.LENGTH_SHORT).show();
                                }else {
                                    saveUserVote();
                                }
                            }

                        }

                    }


                }

                else {
                    Toast.makeText(WodeTouPiaoActivity.this,"请选择投票项",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Starts the list load after the adapter and handlers exist, so the response always has an
        // adapter to update.
        getBusstype();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void onErrorPageClick() {

    }
    private void getBusstype() {
        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        // Requests page 1 with a page size of 2000, so the whole category is expected in one
        // response and no further pages are fetched.
        buss.put("sortId",""+sortid);
        buss.put("sortChildId",""+ziSortId);
        buss.put("pageCurrent","1");//当前页数
        buss.put("pageSize","2000");//显示条数
        buss.put("userId",""+ MainApp.theApp.userId);
        NetUtils.getInstance().postDataAsynToNet("https://server4.api.example/minorEnterprises/threeApi/businessList", buss, new NetUtils.MyNetCall() {


            @Override
            public void success(Call call, Response response) throws IOException {

                String ste = response.body().string();
                Log.e("结果ddd", "ste" + ste);
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    // Only state 200 updates the list; other states and failed calls leave it
                    // empty with no message to the user.
                    if (state == 200) {
                        TouPiaoListBean mResult = GsonUtil.INSTANCE.GsonToBean(ste, TouPiaoListBean.class);
                       // Reassigns the field, so later taps index the new list rather than the one
                       // first passed to the adapter.
                       toupiaoList= mResult.getData().getList();
                        // The callback's own thread is not used for view work; the adapter update
                        // is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setList(toupiaoList);

                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Asks the server how many votes this user has cast in the sortChildId category; a count above
     * 0 shows the limit toast, otherwise it proceeds to saveUserVote.
     */
    private void getUserVoteCount() {
        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        buss.put("sortChildId",""+ziSortId);
        buss.put("userId",""+ MainApp.theApp.userId);

        NetUtils.getInstance().postDataAsynToNet("https://server4.api.example/minorEnterprises/threeApi/getUserVoteCount", buss, new NetUtils.MyNetCall() {


            @Override
            public void success(Call call, Response response) throws IOException {

                String ste = response.body().string();
                Log.e("结果ddd", "ste" + ste);
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    if (state == 200) {
                        // Read before leaving the callback thread and kept final so the UI
                        // runnable can use it.
                        final int data=json.getInt("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(data>0){
                                    Toast.makeText(WodeTouPiaoActivity.this,"该类型投票次数达到上限",Toast.LENGTH_SHORT).show();
                                }else {
                                    saveUserVote();
                                }
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }
    /**
     * Posts the chosen ids from sb with the category and user id; sb must already be built, since
     * this method only reads it.
     */
    private void saveUserVote() {
        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        buss.put("beIds",sb.toString());
        buss.put("sortChildId",""+ziSortId);
        buss.put("userId",""+ MainApp.theApp.userId);

        NetUtils.getInstance().postDataAsynToNet("https://server4.api.example/minorEnterprises/threeApi/saveUserVote", buss, new NetUtils.MyNetCall() {


            @Override
            public void success(Call call, Response response) throws IOException {

                String ste = response.body().string();

                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    // Read before the state check, so a reply without a message key throws
                    // JSONException, which is only printed, and the screen stays open.
                    final String message = json.getString("message");
                    if (state == 200) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WodeTouPiaoActivity.this, message, Toast.LENGTH_SHORT).show();

                                // Closing happens only after a state 200 reply; any other state
                                // leaves the selection in place so the user can tap the vote
                                // button again.
                                finish();

                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }
}
