/*
 * Shows one row with an icon for the item's content type, the item's text and a continue arrow.
 * Binding casts and stores the item data and the command container, and update() copies them into
 * the views. The click listener is set in the constructor but reads the container only at click
 * time, so the container may be bound later. Type icons come from a static map that is filled
 * once, when ContentDrawable is first used, and that map is shared by every row.
 */
package com.netease.edu.coursedetail.box;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;

/**
 * A row with a content-type icon, the item's text and a continue arrow. Clicks run the container's
 * command.
 */
public class ContinueToLearnBox extends RelativeLayout implements IBox2 {

    /**
     * Must be an ItemBoxBase.CommandContainer, or the cast in bindCommandContainer throws.
     */
    ItemBoxBase.CommandContainer commandContainer;
    private ImageView icon;
    private TextView titleText;
    private ImageView continueIcon;

    private ContentItemData itemData;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((ItemBoxBase.CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setItemData((ContentItemData) viewModel);
    }

    public void setCommandContainer(ItemBoxBase.CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    @Override
    public View asView() {
        return this;
    }

    public void setItemData(ContentItemData itemData) {
        this.itemData = itemData;
    }

    @Override
    public void update() {
        // With no item data, update changes nothing and the row keeps its earlier content.
        if (itemData != null) {
            titleText.setText(itemData.getText());
            // A type missing from the map, or a null type, falls back to the UNKNOW icon.
            icon.setImageDrawable(ContentDrawable.getDrawable(itemData.getContentType()));
            // The arrow is fetched by name from the skin manager on every update, unlike the type
            // icons, which are cached.
            continueIcon.setImageDrawable(SkinManager.getInstance().getDrawable2("ic_continue_to_learn_green"));
        }
    }

    protected ContinueToLearnBox() {
        super(null);
        // The listener is registered once here for the life of the row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null checks are needed: a click before a container is bound, or on a
                // container with no command, does nothing.
                if (commandContainer != null && commandContainer.getCommand() != null) {
                    commandContainer.getCommand().execute();
                }

            }
        });
    }

    static class ContentDrawable {

        /**
         * The instance initializer of this anonymous HashMap subclass runs when ContentDrawable is
         * first initialized, so each drawable is fetched once and the same Drawable objects are
         * reused by every row.
         */
        static final HashMap<ContentItemData.ContentType, Drawable> drawableMap = new HashMap<ContentItemData.ContentType, Drawable>() {
            {
                put(ContentItemData.ContentType.VIDEO, SkinManager.getInstance().getDrawable2("ic_unit_video_green"));
                put(ContentItemData.ContentType.PDF, SkinManager.getInstance().getDrawable2("ic_unit_pdf_green"));
                put(ContentItemData.ContentType.RICHTEXT, SkinManager.getInstance().getDrawable2("ic_unit_richtext_green"));
                put(ContentItemData.ContentType.LIVE, SkinManager.getInstance().getDrawable2("ic_unit_live_green"));
                put(ContentItemData.ContentType.PLAYBACK, SkinManager.getInstance().getDrawable2("ic_unit_play_back_green"));
                put(ContentItemData.ContentType.FORUM, SkinManager.getInstance().getDrawable2("ic_unit_discuss_green"));
                put(ContentItemData.ContentType.QUIZ, SkinManager.getInstance().getDrawable2("ic_unit_quiz_green"));
                put(ContentItemData.ContentType.AUDIO, SkinManager.getInstance().getDrawable2("ic_unit_audio_green"));
                // SCORM and EXTERNAL share this picture-and-text icon.
                put(ContentItemData.ContentType.SCORM, SkinManager.getInstance().getDrawable2("ic_unit_picture_and_text_green"));
                put(ContentItemData.ContentType.UNKNOW, SkinManager.getInstance().getDrawable2("ic_unit_unknown_green"));
                put(ContentItemData.ContentType.EXERCISE, SkinManager.getInstance().getDrawable2("ic_unit_exercise_green"));
                put(ContentItemData.ContentType.EXAM, SkinManager.getInstance().getDrawable2("ic_unit_exam_green"));
                put(ContentItemData.ContentType.EXTERNAL, SkinManager.getInstance().getDrawable2("ic_unit_picture_and_text_green"));
            }
        };

        /**
         * A null contentType is a legal HashMap key; it finds no entry and also falls back to
         * UNKNOW.
         */
        public static Drawable getDrawable(ContentItemData.ContentType contentType) {
            Drawable drawable = drawableMap.get(contentType);
            if (drawable == null) {
                drawable = drawableMap.get(ContentItemData.ContentType.UNKNOW);
            }
            return drawable;
        }
    }
}
