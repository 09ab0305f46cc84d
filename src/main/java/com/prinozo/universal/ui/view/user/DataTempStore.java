/*
 * Holds one process-wide store of what is being composed for a comment or upload: a list of picked
 * resource entries, plus a target id, an action, text and an arbitrary object. The list is seeded
 * with a placeholder entry built from the add-album drawable. The clear methods trim the list back
 * to its first entry, so the placeholder survives unless removeEntity removes index 0.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal1512.R;

import java.util.LinkedList;

/**
 * 数据临时储存地
 *
 */
public class DataTempStore {
    /**
     * Created on first getInstance. The constructor reads resources through
     * MainActivity.sMainActivity, so that must be set before the first call.
     */
    private static DataTempStore instance = null;

    private Context context;
    private LinkedList<ResEntity> resEntities = null;
    public static final int MAX_SEND_SIZE = 9;

    private String targetId;
    private Action action;
    private String content;

    public static enum Action{
        Comment,Upload
    }

    private Object obj;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public static DataTempStore getInstance(){
        if (instance == null){
            instance = new DataTempStore();
        }
        return instance;
    }

    private DataTempStore(){
        context = MainActivity.sMainActivity;
        resEntities = new LinkedList<ResEntity>();

        ResEntity entity = new ResEntity();
        // The placeholder is a 75 by 75 thumbnail of the add icon, with path "resource".
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.meetdetailactivity_ablum_add);
        bm = BitmapUtils.getThumbnail(bm,75,75);
        entity.setBitmap(bm);
        entity.setPath("resource");
        resEntities.add(entity);
    }

    public boolean addResEntity(ResEntity entity){
        // Adding is refused once the size exceeds 9. Starting at 1 with the placeholder, adds
        // succeed at sizes 1 through 9, so the list tops out at 10 entries: 9 picks and the
        // placeholder.
        return resEntities.size()>MAX_SEND_SIZE ?  false : resEntities.add(entity);
    }

    public LinkedList<ResEntity> getResEntities() {
        return resEntities;
    }

    public void removeEntity(int location){
        resEntities.remove(location);
    }

    /**
     * Keeps only the first entry and also resets the target id, action, content and object.
     */
    public void clear(){
        while (resEntities.size() > 1){
            resEntities.removeLast();
        }
        content = null;
        targetId = null;
        action = null;
        obj = null;
    }

    /**
     * Trims the list the same way as clear but leaves the other fields as they are.
     */
    public void clearResEntities(){
        while (resEntities.size() > 1){
            resEntities.removeLast();
        }
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
