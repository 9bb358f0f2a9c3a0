/*
 * Drives a splash ad waterfall for one slot, with a load timeout passed through to most network
 * loaders. loadNext does its bookkeeping on the calling thread: it removes the head layer of the
 * list and copies its settings onto the slot. It then posts the network-specific load to the
 * main-thread Handler, choosing among six ids. onLoadFallback picks a loader from a "__sdk__"
 * offer name and passes a null callback, so that load does not come back into the waterfall.
 * isExhausted reports when no layer remains.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;

public final class SplashWaterfallLoader implements WaterfallCallback {

    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    private List<AdSetting.Data.As.Wf.So> waterfall;
    boolean firstRequest;
    long timeout;
    private Handler handler;

    @Override
    public void onEvent(Object  event) {

    }

    public SplashWaterfallLoader(UnionAdSlot slot,List<AdSetting.Data.As.Wf.So> waterfall,UnionSplashAd.UnionSplashAdListener listener,long timeout){
        super();
        this.slot =slot;
        this.listener=listener;
        this.waterfall= waterfall;
        this.firstRequest=true;
        this.timeout=timeout;
        handler = new Handler(Looper.getMainLooper());
    }


    // Takes the first remaining waterfall layer and requests it on the main thread.
    @Override
    public void loadNext(final String addition) {

        // This is the same condition isExhausted tests, so this method returns at once when the
        // waterfall is exhausted.
        if(slot ==null || listener==null || waterfall==null || waterfall.size()==0) return;

        BLogger.d("UAD_LOG","开屏瀑布流串行请求列表长度： " + waterfall.size());
        // Id and unit id are saved into final locals before the head is removed, because the
        // posted runnable needs them later.
        final String id = waterfall.get(0).getId(), unitId = waterfall.get(0).getSi();

        BLogger.d("UAD_LOG","瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + id + " 补余"+" unitId="+unitId
                );
        slot.setAdCount(1);
        slot.setWf_sort(""+waterfall.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(waterfall.get(0).getVt());
        slot.setCpm(waterfall.get(0).getCpm());
        // The head is removed on the calling thread before the post. The list therefore shrinks at
        // once, even though the load runs later on the main thread.
        waterfall.remove(0);

        // If handler is null, it is created again here, so the post below always has a main-looper
        // Handler.
        if(handler==null){
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id is applied inside the runnable, just before the loader call on the
                // main thread, while the other slot fields were set earlier on the calling thread.
                slot.setUnitId(unitId);
                if("gdt".equals(id)){
                    slot.setAppId( AdUnionTool.getAdTool().getAppId("gdt"));
                    com.lannevel.union.sdk.loader.GdtAdLoader.loadSplash(slot,listener,SplashWaterfallLoader.this,addition,timeout,firstRequest);
                }else if("tt".equals(id)){
                    slot.setAppId( AdUnionTool.getAdTool().getAppId("tt"));
                    com.lannevel.union.sdk.loader.TtAdLoader.loadSplash(slot, listener,SplashWaterfallLoader.this,addition,timeout,firstRequest);

                }else if("vv".equals(id)){
                    slot.setAppId( AdUnionTool.getAdTool().getAppId("vv"));
                    com.lannevel.union.sdk.loader.VvAdLoader.loadSplash(slot, listener,SplashWaterfallLoader.this,addition,timeout,firstRequest);
                }else if("ks".equals(id)){
                    slot.setAppId( AdUnionTool.getAdTool().getAppId("ks"));
                    // The ks loader is the one splash loader here that takes no timeout argument.
                    com.lannevel.union.sdk.loader.KsAdLoader.loadSplash(slot, listener,SplashWaterfallLoader.this,addition,firstRequest);
                }else if("noah".equals(id)){
                    slot.setAppId( AdUnionTool.getAdTool().getAppId("noah"));
                    com.lannevel.union.sdk.loader.NoahAdLoader.loadSplash(slot, listener,SplashWaterfallLoader.this,addition,timeout,firstRequest);
                }else if("ssp".equals(id)){
                    // The ssp layer sets the app id registered under "noah", not under "ssp".
                    slot.setAppId( AdUnionTool.getAdTool().getAppId("noah"));
                    // Any id not matched above has still been removed from the list, but no loader
                    // is called for it.
                    com.lannevel.union.sdk.loader.SspAdLoader.loadSplash(slot, listener,SplashWaterfallLoader.this,addition,timeout,firstRequest);
                }

            }
        });


    }

    @Override
    public void onLoadFallback(final String offer,final String addition) {

        if(slot ==null ||   listener==null) return;

        BLogger.d("UAD_LOG","开屏广告位 " + slot.getSlotId() + " 用 " + offer + " 补余");
        slot.setAdCount(1);
        // Each branch looks up the unit id for its own network, but only the gdt branch sets the
        // app id.
        if("__sdk__gdt".equals(offer)){
            slot.setAppId( AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt"));
            // Unlike the banner fallback, this passes the current firstRequest field.
            com.lannevel.union.sdk.loader.GdtAdLoader.loadSplash(slot,listener,null,addition,timeout,firstRequest);
        }else  if("__sdk__ks".equals(offer)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ks"));
            com.lannevel.union.sdk.loader.KsAdLoader.loadSplash(slot, listener,null,addition,firstRequest);
        }else  if("__sdk__vv".equals(offer)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"vv"));
            com.lannevel.union.sdk.loader.VvAdLoader.loadSplash(slot, listener,null,addition,timeout,firstRequest);
        }else{
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt"));
            com.lannevel.union.sdk.loader.TtAdLoader.loadSplash(slot, listener,null,addition,timeout,firstRequest);
        }

    }

    @Override
    public void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd ad) {

    }

    @Override
    public boolean isExhausted() {
        // True when the slot, listener or list is null, or the list is empty.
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
