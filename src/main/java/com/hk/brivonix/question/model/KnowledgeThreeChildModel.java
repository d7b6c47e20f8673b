/*
 * Plain serializable holder of a knowledge point's name and its extension string; neither is
 * parsed or checked.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * Third level of the knowledge tree: a knowledge point whose extension holds the article text.
 */
public class KnowledgeThreeChildModel implements Serializable {
    private String name;
    /**
     * Returned exactly as stored; null until set.
     */
    private String extension;

    public String getExtension() {
        return this.extension;
    }

    public String getName() {
        return this.name;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setName(String name) {
        this.name = name;
    }
}
