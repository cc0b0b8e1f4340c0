/*
 * Holds one content entry of an ad response as a plain mutable bean: a render type, a size, a list
 * of slots and a template string, each read and written through a getter and setter with no
 * checks.
 */
package com.game.water.bean;

import java.util.List;

public class AdContentInfo {
    private int renderType;
    private int size;
    /**
     * The list reference is stored and returned as given, so it stays null until set.
     */
    private List<AdContentSlot> adcontentSlot;
    private String template;

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<AdContentSlot> getAdcontentSlot() {
        return adcontentSlot;
    }

    public void setAdcontentSlot(List<AdContentSlot> adcontentSlot) {
        this.adcontentSlot = adcontentSlot;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
