/*
 * Drives a banner ad waterfall for one slot. Each loadNext call, run on a worker thread, removes
 * the head layer of the shared Vector, copies that layer's settings onto the slot, and passes the
 * slot to the gdt or tt banner loader with this object as its WaterfallCallback. isExhausted
 * reports when no layer is left. onLoadFallback loads a named fallback offer with a null callback,
 * so that load does not lead back into this waterfall.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.Vector;

public final class BannerWaterfallLoader implements WaterfallCallback {
    UnionAdSlot slot;
    UnionBannerAd.UnionBannerAdListener listener;
    Vector<AdSetting.Data.As.Wf.So> waterfall;
    boolean firstRequest;

    private Handler handler;

    @Override
    public void onEvent(Object  event) {

    }

    public BannerWaterfallLoader(UnionAdSlot adSlot,Vector<AdSetting.Data.As.Wf.So> waterfall,UnionBannerAd.UnionBannerAdListener listener){
        super();
        slot=adSlot;
        this.listener=listener;
        this.waterfall= waterfall;
        firstRequest=true;
        handler = new Handler(Looper.getMainLooper());

    }

    // Takes the first remaining waterfall layer and requests it on the slot's worker thread.
    @Override
    public void loadNext(final String addition){
        // This is the same condition isExhausted tests, so an exhausted loader returns here
        // without doing anything.
        if(slot ==null || listener==null || waterfall==null || waterfall.size()==0) return;
        // The pool is looked up by the slot id with a size of 1.
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(),1).submit(new Runnable() {
            @Override
            public void run() {
                BLogger.d("UAD_BANNER_LOG",(slot.getRty_cn()>0?"重试 ": "")  +"banner场景瀑布流请求列表长度： " + waterfall.size());
                // Id and unit id are read from the head now because the head is removed further
                // down; reading them afterwards would give the next layer's values.
                final String id = waterfall.get(0).getId(), unitId = waterfall.get(0).getSi();

                BLogger.d("UAD_BANNER_LOG",Thread.currentThread().getName() + " banner场景瀑布流广告位 " + slot.getSlotId() + " 下一层：" + id + " unitId:"+unitId + " sort:" + waterfall.get(0).getPos() + " obj:" + BannerWaterfallLoader.this.hashCode()
                        );
                // The slot is changed in place, so each layer overwrites the count, sort, valid
                // time and cpm left by the previous one.
                slot.setAdCount(1);
                slot.setWf_sort(""+waterfall.get(0).getPos());
                slot.setWf_switch("1");
                slot.setValid_time(waterfall.get(0).getVt());
                slot.setCpm(waterfall.get(0).getCpm());
                // Removing the head is what moves the waterfall on: with three layers, three calls
                // take one layer each, and then isExhausted returns true.
                waterfall.remove(0);
                slot.setUnitId(unitId);

                if("gdt".equals(id)){
                    com.lannevel.union.sdk.loader.GdtAdLoader.loadBanner(slot,listener,BannerWaterfallLoader.this,addition,firstRequest);

                }else{
                    // every other network id is served by the tt loader
                    com.lannevel.union.sdk.loader.TtAdLoader.loadBanner(slot, listener,BannerWaterfallLoader.this,addition,firstRequest);
                }


            }
        });


    }



    @Override
    public void onLoadFallback(final String offer,final String addition) {

        if(slot ==null || listener==null) return;

        BLogger.d("UAD_BANNER_LOG","banner广告位 " + slot.getSlotId() + " 用 " + offer + " 补余");
        slot.setAdCount(1);

        // Only the gdt branch sets the app id. The tt branch keeps whatever app id the slot
        // already holds.
        if("__sdk__gdt".equals(offer)){
            slot.setAppId( AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt"));
            // The fallback passes a null callback and a literal true for the first-request flag,
            // whatever the field holds.
            com.lannevel.union.sdk.loader.GdtAdLoader.loadBanner(slot,listener,null,addition,true);
        }else{
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt"));
            com.lannevel.union.sdk.loader.TtAdLoader.loadBanner(slot, listener,null,addition,true);
        }


    }

    @Override
    public void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd ad) {

    }

    @Override
    public boolean isExhausted() {
        return  slot ==null || listener==null || waterfall==null || waterfall.size()==0;

    }

    @Override
    public boolean handleError(int code, String msg) {
        // This always returns false.
        return false;
    }

    @Override
    public void release(){

    }

    @Override
    public void onReport(String msg) {

    }
}
