package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;

import java.util.Random;

/**
 * A run of ground columns that render draws one at a time. Each column lists its textures bottom
 * first: bedrock, earth, then the top tile; a null slot is a gap one tile high. A liquid hazard is
 * topped with lava between two banks, with floating platforms over the lava.
 */
class GroundBlock {
    private final Texture[][] columns;
    private final int height;
    private final int baseRows;
    private int next = 0;

    /**
     * height counts the rows above the bedrock; previous is the block this one follows, or null.
     */
    GroundBlock(CantStopTheHop game, int width, int height, int type, GroundBlock previous, boolean hiRes) {
        this.height = height;
        // a hiRes screen stands each column on two bedrock rows
        baseRows = hiRes ? 2 : 1;
        columns = new Texture[width][];
        boolean liquid = type == CantStopTheHop.LIQUID_HAZARD;

        // a platform stands over the lava now and then, and always after two open lava columns
        Random random = new Random();
        boolean[] platform = new boolean[width];
        int open = 0;
        for (int i = 1; liquid && i < width - 1; i++) {
            platform[i] = open == 2 || random.nextFloat() < 0.3f;
            open = platform[i] ? 0 : open + 1;
        }

        for (int i = 0; i < width; i++) {
            boolean first = i == 0, last = i == width - 1;
            Texture earth = first ? game.getGroundFillLeft() : last ? game.getGroundFillRight() : game.getGroundFillMiddle();
            Texture top;
            if (liquid) {
                top = first ? game.getLiquidHazardLeft() : last ? game.getLiquidHazardRight() : game.getLiquidHazardMiddle();
            } else {
                top = first ? game.getGroundLeft() : last ? game.getGroundRight() : game.getGroundMid();
            }

            Texture[] column = new Texture[baseRows + height + (platform[i] ? 2 : 0)];
            for (int row = 0; row < column.length; row++) {
                column[row] = row < baseRows ? game.getGroundBase() : earth;
            }
            column[baseRows + height - 1] = top;
            if (platform[i]) {
                // a one-tile gap over the lava, then the platform
                column[column.length - 2] = null;
                column[column.length - 1] = !platform[i - 1] && platform[i + 1] ? game.getFloatingGroundLeft() :
                        platform[i - 1] && !platform[i + 1] ? game.getFloatingGroundRight() : game.getFloatingGroundMiddle();
            }
            columns[i] = column;
        }

        // where the neighbour is at least as tall, the edge's earth joins it
        if (previous != null) {
            if (previous.height >= height) {
                setEarth(columns[0], game.getGroundJoinLeft());
            }
            if (height >= previous.height) {
                previous.setEarth(previous.getLastColumn(), game.getGroundJoinRight());
            }
        }
    }

    private void setEarth(Texture[] column, Texture earth) {
        for (int row = baseRows; row < baseRows + height - 1; row++) {
            column[row] = earth;
        }
    }

    Texture[] getColumnToDraw() {
        return columns[next++];
    }

    boolean hasNextColumn() {
        return next < columns.length;
    }

    /**
     * The same array that getColumnToDraw hands out last, so render can compare by reference.
     */
    Texture[] getLastColumn() {
        return columns[columns.length - 1];
    }
}
