/*
 * Defines the text views offered for a transcript, each a FuncType paired with a display name, and
 * builds the fixed list of them.
 */
package com.cyneria.aivoice.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class TextFunItem {
    public FuncType type;
    public String name;

    public enum FuncType {
        ORIGIN,//原文
        ASK,//问答整理
        FORMAL,//口语书面化
        CHAPTER//章节速览
    }

    @Keep
    public static List<TextFunItem> buildTextFunItems() {
        List<TextFunItem> list = new ArrayList<>();

        TextFunItem item1 = new TextFunItem();
        item1.type = FuncType.ORIGIN;
        item1.name = "原文";
        TextFunItem item2 = new TextFunItem();
        item2.type = FuncType.CHAPTER;
        item2.name = "章节速览";
        TextFunItem item3 = new TextFunItem();
        item3.type = FuncType.ASK;
        item3.name = "问答整理";
        TextFunItem item4 = new TextFunItem();
        item4.type = FuncType.FORMAL;
        item4.name = "口语书面化";

        // The list order is ORIGIN, CHAPTER, ASK, FORMAL. This differs from the enum's declaration
        // order, so list indexes and ordinal() do not match.
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);

        return list;
    }
}
