/*
 * Converts between PlayItemBuilder descriptions and concrete PlayItem subclasses, one element or a
 * whole list at a time. The builder's play type picks the subclass: 1 makes a CDNPlayItem, 2 a
 * URIPlayItem and 3 a LivePlayItem. Going the other way, each item produces its builder through
 * toBuilder.
 */
package com.valravia.player.sdk.manager.datasource;

import com.valravia.player.sdk.entity.PlayItemBuilder;

import java.util.ArrayList;

public class PlayItemUtil {
    public static ArrayList<PlayItem> buildersToItems(ArrayList<PlayItemBuilder> builders) {
        // A null list maps to null rather than to an empty list.
        if (builders == null) {
            return null;
        } else {
            ArrayList<PlayItem> items = new ArrayList<PlayItem>();
            for (PlayItemBuilder builder : builders) {
                PlayItem item = valueOf(builder);
                // Builders with an unknown play type yield null and are dropped, so the result can
                // be shorter and later positions shift; e.g. types 1, 9, 2 give two items.
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }
    }

    public static ArrayList<PlayItemBuilder> itemsToBuilders(ArrayList<PlayItem> items) {
        if (items == null) {
            return null;
        } else {
            ArrayList<PlayItemBuilder> builders = new ArrayList<>();
            for (PlayItem item : items) {
                // Each element must be non-null, because toBuilder is called on it directly.
                builders.add(item.toBuilder());
            }
            return builders;
        }
    }

    public static PlayItemBuilder valueOf(PlayItem item) {
        if (item == null) {
            return null;
        } else {
            return item.toBuilder();
        }
    }


    public static PlayItem valueOf(PlayItemBuilder builder) {
        PlayItem item = null;
        if (builder != null) {
            // Any play type other than 1, 2 or 3 falls through the switch and leaves item null.
            switch (builder.getPlayType()) {
                case 1:
                    // CDN对象
                    item = new CDNPlayItem(builder.getVid(),
                            builder.getNumber(),
                            builder.getSectionId(),
                            builder.getPayStatus(),
                            builder.getIndex())
                            .setStartPosition(builder.getStartPosition())
                            .setTitle(builder.getTitle())
                            .setPoster(builder.getPoster())
                            .setSummary(builder.getSummary())
                            .setReserved(builder.reserved);
                    break;
                case 2:
                    // URL 对象
                    item = new URIPlayItem(builder.getUri(), builder.getPayStatus())
                            .setDefinition(builder.getDefinition())
                            .setConfusion(builder.getConfusion())
                            .setVid(builder.getVid())
                            .setNumber(builder.getNumber())
                            .setSectionId(builder.getSectionId())
                            .setTitle(builder.getTitle())
                            .setStartPosition(builder.getStartPosition())
                            .setPoster(builder.getPoster())
                            .setSummary(builder.getSummary())
                            .setReserved(builder.reserved);
                    break;
                case 3:
                    // 直播对象
                    item = new LivePlayItem(builder.getPayStatus())
                            .setTvId(builder.getTvId())
                            .setTitle(builder.getTitle())
                            .setUri(builder.getUri())
                            .setPoster(builder.getPoster())
                            .setSummary(builder.getSummary())
                            .setReserved(builder.reserved);
                    break;
            }
        }
        return item;
    }
}
