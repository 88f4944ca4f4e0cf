/*
 * Shows a map centred on the service address from the incoming "AddOrderDto" extra, marks that
 * address, asks the server for laborers near it (filtered by five service type ids), and adds one
 * marker per returned laborer, each drawn from an inflated item layout. Tapping a laborer marker
 * opens LaborersInfoActivity with the order and that laborer. The markers and dtos lists share
 * indexes: marker i was built from dtos element i, so both must keep the same order. A
 * "goto.Map.addAppointmentSuccess" broadcast closes the screen, and onDestroy recycles the icon
 * descriptors made here.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;
import com.velrivo.servicecenter.consumer.entity.LaborersInfoDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LaborersMapActivity extends Activity {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Kept in dtos order; the click listener finds a tapped marker's index here and reads the
     * laborer at that same index from dtos.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Replaced whole by the content of a status-200 response, not appended to.
     */
    private List<LaborersInfo> dtos = new ArrayList<LaborersInfo>();
    /**
     * onDestroy recycles whatever this holds at that point, together with every entry of oldIcons.
     */
    private BitmapDescriptor iconbd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);// 标定技师位置所用的icon
    private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);// 标定用户位置所用的icon
    private List<BitmapDescriptor> oldIcons = new ArrayList<BitmapDescriptor>();// 被 iconbd 换下的icon，退出时一起回收
    /**
     * Replaced in onCreate by the intent extra; its latitude and longitude strings must parse as
     * doubles.
     */
    private AddOrderDto addOrderDto = new AddOrderDto();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laborers_map);
        // Must run before initMap and getLaborersData, which both read coordinates and service
        // types from this object.
        addOrderDto = (AddOrderDto) getIntent().getSerializableExtra("AddOrderDto");
        initMap();
        getLaborersData();// 获取技师数据
        // Registration is paired with the unregisterReceiver call in onDestroy.
        initReceiver();
    }

    /**
     * Bound from the layout. The back key is injected from a new thread because Instrumentation's
     * synchronous key sending waits for the main thread to handle the event. The back press then
     * ends the activity as a normal back would.
     */
    public void buttonClick(View v) {
        if (v.getId() == R.id.go_back_btn) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                }
            }).start();
        }
    }

    private void initReceiver() {
        // 接收广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("goto.Map.addAppointmentSuccess");
        registerReceiver(broadcastReceiver, filter);
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter finishes the map; the intent's contents are not
            // read.
            LaborersMapActivity.this.finish();
        }
    };
    /**
     * Sends longitude, latitude and the five service type ids as GET parameters to
     * getLaborersListForMap; the reply arrives in laborersCallbackListener. Each
     * getServiceTypeIdN() result must be non-null, because toString on null throws before the
     * request is sent.
     */
    private void getLaborersData() {
        Log.i("getLaborersData", "启动");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair longitudeValues = new BasicNameValuePair("longitude", addOrderDto.getLongitude());
        params.add(longitudeValues);
        NameValuePair latitudeValues = new BasicNameValuePair("latitude", addOrderDto.getLatitude());
        params.add(latitudeValues);
        BasicNameValuePair serviceTypeId1Values = new BasicNameValuePair("serviceTypeId1", addOrderDto.getServiceTypeId1().toString());// 业务类型1
        params.add(serviceTypeId1Values);
        NameValuePair serviceTypeId2Values = new BasicNameValuePair("serviceTypeId2", addOrderDto.getServiceTypeId2().toString());// 业务类型2
        params.add(serviceTypeId2Values);
        NameValuePair serviceTypeId3Values = new BasicNameValuePair("serviceTypeId3", addOrderDto.getServiceTypeId3().toString());// 业务类型3
        params.add(serviceTypeId3Values);
        NameValuePair serviceTypeId4Values = new BasicNameValuePair("serviceTypeId4", addOrderDto.getServiceTypeId4().toString());// 业务类型4
        params.add(serviceTypeId4Values);
        NameValuePair serviceTypeId5Values = new BasicNameValuePair("serviceTypeId5", addOrderDto.getServiceTypeId5().toString());// 业务类型5
        params.add(serviceTypeId5Values);
        new HttpConnection().get("getLaborersListForMap", params, laborersCallbackListener);
    }

    /**
     * 技师数据回调接口
     */
    private HttpConnection.CallbackListener laborersCallbackListener = new HttpConnection.CallbackListener() {
        // A response other than "fail" is parsed by ApiService. Status 200 replaces dtos and adds
        // the markers; any other status is shown as a toast of its number, for example "500".
        @Override
        public void callBack(String response) {
            if (response != "fail") {
                LaborersInfoDto dto = ApiService.getLaborersData(response);
                int status = dto.getStatus();
                Log.i("getLaborersData", "结束 " + status);
                if (status == 200) {
                    dtos = dto.getContent();
                    // Markers are added only after dtos is replaced, so their indexes line up with
                    // this content list.
                    initOverlay();
                } else {
                    UIHelper.ToastMessage(LaborersMapActivity.this, String.valueOf(status));
                }
            } else {
                UIHelper.ToastMessage(LaborersMapActivity.this, "失败");
            }
        }
    };

    /**
     * Centres the map on the order's position, sets zoom 14, adds the user marker and installs the
     * marker click listener.
     */
    private void initMap() {
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 地图初始化
        LatLng newll = new LatLng(Double.parseDouble(addOrderDto.getLatitude()), Double.parseDouble(addOrderDto.getLongitude()));
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(newll);
        mBaiduMap.setMapStatus(msu);
        MapStatusUpdate msu2 = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(msu2);
        initUserLocal();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Matches by identity, not equality. The user-location marker is never in markers,
                // so tapping it opens nothing.
                for (int i = 0; i < markers.size(); i++) {
                    
                    if(marker == markers.get(i)){
                        Intent intent = new Intent(LaborersMapActivity.this, LaborersInfoActivity.class);
                        Log.i("LaborersInfoId:", dtos.get(i).getLaborersInfoId().toString());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AddOrderDto", addOrderDto);
                        bundle.putSerializable("LaborersInfo", dtos.get(i));
                        bundle.putSerializable("gotoType", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
                // Returning true marks the click as consumed for every marker, matched or not.
                return true;
            }
        });
    }

    /**
     * 批量添加Marker
     */
    public void initOverlay() {
        // Appends one marker per laborer at zIndex 20, in dtos order, and does not remove existing
        // markers; resetOverlay clears first to get a fresh set.
        for (LaborersInfo dto : dtos) {
            LatLng ll = new LatLng(Double.parseDouble(dto.getLatitude()), Double.parseDouble(dto.getLongitude()));
            OverlayOptions oo = new MarkerOptions().position(ll).icon(getBitmapDescriptor(dto)).zIndex(20);
            Marker m = (Marker) mBaiduMap.addOverlay(oo);
            markers.add(m);
        }

    }

    /**
     * Renders laborers_map_item off-screen into a bitmap. Measuring with UNSPECIFIED lets the view
     * take its natural size, and layout at 0,0 fixes that size before the drawing cache is built.
     * Each call overwrites iconbd, so the field holds only the last icon made; the icon it held
     * before goes to oldIcons.
     */
    private BitmapDescriptor getBitmapDescriptor(LaborersInfo dto) {
        LayoutInflater mInflater = (LayoutInflater) LaborersMapActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addViewContent = mInflater.inflate(R.layout.laborers_map_item, null);// 得到加载view
        TextView laborersNameText = (TextView) addViewContent.findViewById(R.id.laborersNameText);
        laborersNameText.setText(dto.getCustomName());
        ImageView levelImage = (ImageView) addViewContent.findViewById(R.id.levelImage);
        levelImage.setImageResource(dto.getImageResource());
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        oldIcons.add(iconbd);
        iconbd = BitmapDescriptorFactory.fromBitmap(bitmap);
        return iconbd;
    }

    /*
     * 标记用户位置
     */
    private void initUserLocal() {
        // Uses the same coordinates as the map centre and the fixed icon bd. It is not added to
        // markers, so marker indexes stay aligned with dtos.
        LatLng centerll = new LatLng(Double.parseDouble(addOrderDto.getLatitude()), Double.parseDouble(addOrderDto.getLongitude()));
        OverlayOptions oo = new MarkerOptions().title("服务地址") // 标题
                .position(centerll) // 经纬度
                .icon(bd) // 图标
                .zIndex(20); // 绘制顺序
        mBaiduMap.addOverlay(oo);
    }

    /**
     * 清空所有Overlay
     * 
     * @param view
     */
    public void clearOverlay(View view) {
        // BaiduMap.clear removes every overlay, including the user-location marker. dtos is kept,
        // so initOverlay can rebuild the laborer markers, but the user marker is not re-added.
        mBaiduMap.clear();
        markers.clear();
    }

    /**
     * 重新添加Overlay
     * 
     * @param view
     */
    public void resetOverlay(View view) {
        // null is passed because clearOverlay ignores its view argument.
        clearOverlay(null);
        initOverlay();
    }

    @Override
    protected void onPause() {
        // Forwards the lifecycle event to the MapView, which the Baidu map view needs to pause and
        // resume its rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no broadcast can call finish on an activity that is being
        // destroyed.
        unregisterReceiver(broadcastReceiver);
        mMapView.onDestroy();
        super.onDestroy();
        // 回收 bitmap 资源
        iconbd.recycle();
        for (BitmapDescriptor icon : oldIcons) {
            icon.recycle();
        }
        bd.recycle();
    }
}
