/*
 * Binds each game entry to a list row, showing a rounded logo loaded with Glide, the name, the
 * description and a tag visible only on the first row. The button label depends on whether the app
 * is installed or its APK file already exists.
 */
package demo;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hcgame.minecartracing.R;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import demo.entitys.MoreGameEntity;
import demo.utils.AppUtil;
import demo.utils.DownloadUtil;
import demo.utils.DpiUtils;

import java.util.List;

public class MoreGameAdapter extends EasyRVAdapter<MoreGameEntity> {
    public MoreGameAdapter(Context context, List<MoreGameEntity> list) {
        super(context, list, R.layout.item_more_game);
    }

    @Override
    protected void onBindData(EasyRVHolder easyRVHolder, int i, MoreGameEntity moreGameEntity) {
        ImageView logo = (ImageView) easyRVHolder.getView(R.id.logo);
        Glide.with(mContext)
                .load(moreGameEntity.getLogo())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpiUtils.dipTopx(5.0F))))
                .into(logo);
        easyRVHolder.setText(R.id.app_name, moreGameEntity.getProduct_show_name());
        easyRVHolder.setText(R.id.intro, moreGameEntity.getDescription());
        // Only the row at position 0 shows the tag.
        easyRVHolder.setVisible(R.id.tag, i == 0);

        TextView textView = (TextView) easyRVHolder.getView(R.id.download);
        // An installed app gets the "试玩" label with no file lookup.
        if (AppUtil.checkAppExist(mContext, moreGameEntity.getPackage_name())) {
            textView.setText("试玩");
        } else {
            // The expected APK file name is normally the display name plus ".apk".
            String apkName = moreGameEntity.getProduct_show_name() + ".apk";
            if (Build.BRAND.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("Redmi")) {
                // For the two brands matched here, the name comes from the link's last path
                // segment, so ".../x/game_v2.apk" gives "game_v2.apk"; the link must contain
                // ".apk" after its last "/" or substring throws.
                apkName = moreGameEntity.getApk_link().substring(moreGameEntity.getApk_link().lastIndexOf("/") + 1, moreGameEntity.getApk_link().lastIndexOf(".apk")) + ".apk";
            }
            if (DownloadUtil.getInstance().checkApkIsExist(apkName)) {
                textView.setText("去安装");
            } else {
                // An app that is neither installed nor downloaded shows the same label as an
                // installed one.
                textView.setText("试玩");
            }
        }
    }
}
