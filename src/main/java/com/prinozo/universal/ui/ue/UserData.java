/*
 * Serializable description of one editable user field: an id, a name, an alias and a metaType
 * string from UserDataType. It also holds a mask and a list of values, both kept as raw JSON
 * strings. The setters store those strings as given, and the getters parse them again on each
 * call. The objects the getters return are therefore fresh, and changing them does not alter this
 * UserData.
 */
package com.prinozo.universal.ui.ue;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.UserInfoEditItemMask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserData implements Serializable {
    /**
     * Kept fixed so that serialized instances still match after the class changes; a different
     * value makes Java reject older serialized data.
     */
    private static final long serialVersionUID = 692312561272276205L;

    private String id;
    private String name;
    private String aliasName;
    private String metaType;
    private String mask;
    private String values;

    /**
     * Values for metaType. Compare against the string values, which differ from some constant
     * names: TEXT_NUMBER is "NUMBER" and TEXT_SINGLE_LINE is "TEXT".
     */
    public static class UserDataType {
        public static final String WEIBO = "WEIBO";

        public static final String IMAGERADIO = "IMAGERADIO";
        public static final String RADIO = "RADIO";
        public static final String CHECKBOX = "CHECKBOX";

        public static final String DATE = "DATE";
        public static final String ADDRESS = "ADDRESS";
        public static final String IMAGE = "IMAGE";

        public static final String TEXT_NUMBER = "NUMBER";
        public static final String TEXT_SINGLE_LINE = "TEXT";
        public static final String TEXT_EMAIL = "EMAIL";
        public static final String TEXT_AREA = "TEXTAREA";

    }


    public String getId() {
        return id;
    }

    public UserInfoEditItemMask getMask() {
        // Returns null when no mask is set or when its JSON cannot be parsed into
        // UserInfoEditItemMask, so callers must handle null.
        UserInfoEditItemMask uieiMask = null;
        if (this.mask != null) {
            try {
                uieiMask = JSON.parseObject(this.mask, UserInfoEditItemMask.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return uieiMask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public List<String> getValues() {
        // Never returns null: a missing string, a parse failure or a null parse result all give an
        // empty list. For example, the JSON array ["a","b"] gives a two-element list.
        List<String> valueList = new ArrayList<String>();
        if (this.values != null) {
            try {
                List<String> parsed = JSON.parseArray(this.values, String.class);
                if (parsed != null) valueList = parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valueList;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }
}
