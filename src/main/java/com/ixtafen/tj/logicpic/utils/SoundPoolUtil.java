/*
 * Wraps a SoundPool for short sounds. Samples loaded through load(int[]) or loadThenPlay are
 * stored by index for play(number); the other load overloads only hand the sample to the pool. The
 * class registers itself as the load listener, so onLoadComplete plays each sample once its load
 * finishes, at any volume recorded by the volume overloads. release must come last, since it nulls
 * the pool.
 */
package com.ixtafen.tj.logicpic.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import androidx.annotation.RawRes;

import com.tjbaobao.framework.utils.LogUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil implements SoundPool.OnLoadCompleteListener {
    private SoundPool soundPool;
    private Context context;
    private int priority=0;
    private float rate=1;
    private boolean isLoadThenPlay=false;
    /**
     * Maps an index in the loaded array to the pool's sample id.
     */
    private Map<Integer,Integer> soundIdByIndex=new HashMap<>();
    /**
     * Maps a sample id to the volume onLoadComplete plays it at.
     */
    private Map<Integer,Float> volumeBySampleId=new HashMap<>();

    public SoundPoolUtil(Context context){
        this.context=context;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            SoundPool.Builder builder=new SoundPool.Builder();
            // Up to 3 sounds at once on Lollipop and later; older devices get the legacy
            // constructor with 5 streams on the music stream.
            builder.setMaxStreams(3);
            soundPool=builder.build();
        }else{
            soundPool=new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        }
        soundPool.setOnLoadCompleteListener(this);
    }

    public float getRate() {
        return rate;
    }

    public boolean isLoadThenPlay() {
        return isLoadThenPlay;
    }

    public void load(@RawRes int[] raw){
        int key=0;
        for (int res : raw) {
            // Keys count from 0, so play(2) plays raw[2]; a second call reuses keys from 0 and
            // replaces the earlier entries.
            soundIdByIndex.put(key,soundPool.load(context,res, priority));
            key++;
        }
    }

    public void loadThenPlay(String path){
        isLoadThenPlay=true;
        soundPool.stop(0);
        // Takes slot 0, the one play() uses; the sample also plays once loaded, through
        // onLoadComplete.
        soundIdByIndex.put(0,soundPool.load(path, priority));
    }


    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        float volume=1;
        // A missing entry and a stored volume of 0 both give full volume 1.
        if(volumeBySampleId.containsKey(sampleId)){
            volume=volumeBySampleId.get(sampleId);
            if(volume==0){
                volume=1;
            }
        }
        //noinspection SuspiciousNameCombination
        soundPool.setVolume(soundPool.play(sampleId,1, 1, 0,
                0, rate),volume,volume);
    }

    public void play(int number){
        if(soundIdByIndex.containsKey(number)){
            // Unknown indexes are ignored; this path plays at rate 1, not at the rate field.
            soundPool.resume(soundPool.play(soundIdByIndex.get(number), 1, 1, 0,
                    0, 1));
        }
    }

    public void release(){
        try {
            soundPool.setOnLoadCompleteListener(null);
            // Any later call on this object dereferences the nulled pool.
            soundPool.release();
            soundPool =null;
            context=null;
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public void setLoadThenPlay(boolean loadThenPlay) {
        isLoadThenPlay = loadThenPlay;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void load(FileDescriptor fd,int length) {
        // Uses offset 0 and priority 1; the sample id is not kept, so the sound plays only through
        // onLoadComplete.
        soundPool .load(fd,0,length,1);
    }

    public void play(){
        play(0);
    }

    public void load(@RawRes int raw){
        // Loads only while the sound switch setting is on; failures are logged, not thrown.
        if((boolean) AppConfigUtil.SETTING_SOUND_SWITCH.value()){
            try{
                soundPool.load(context,raw, priority);
            }catch (Exception e){
                LogUtil.exception(e);
            }
        }
    }
    public void load(float volume,@RawRes int raw){
        // The volume is stored under the sample id that load returns, where onLoadComplete looks
        // it up.
        int key=soundPool.load(context,raw, priority);
        volumeBySampleId.put(key,volume);
    }
    public void load(float volume, String path){
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try {
            AssetFileDescriptor afd=assetManager.openFd(path);
            int key=soundPool.load(afd,priority);
            // The descriptor is closed right after load; on IOException the trace is printed and
            // no volume is stored.
            afd.close();
            volumeBySampleId.put(key,volume);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
