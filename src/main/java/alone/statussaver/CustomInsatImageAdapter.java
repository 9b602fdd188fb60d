/*
 * Shows a vertical list of feed entries as cards, each with an image loaded by Picasso, a
 * description and a like count. InstaImageFragment builds it from the parsed feed once its
 * background task ends. Tapping an image opens SingleInstaImageActivity, passing the image URL and
 * the description.
 */
package alone.statussaver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class CustomInsatImageAdapter extends RecyclerView.Adapter<CustomInsatImageAdapter.MyViewHolder>{
    Context context;
    ArrayList<InstaImage> datas;
    public CustomInsatImageAdapter(FragmentActivity act, ArrayList<InstaImage> images) {
        context = act;
        datas = images;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
     CardView card;
        ImageView image;
        TextView description;
        TextView insta_likes;

        public MyViewHolder(View itemView) {
            super(itemView);
            card=itemView.findViewById(R.id.card_view);
            image=itemView.findViewById(R.id.imageView2);
            description=itemView.findViewById(R.id.seendate);
            insta_likes=itemView.findViewById(R.id.likes);
         }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.customeinstaimages,parent,false);
        return new MyViewHolder(view);
    }
    Animation animation;
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Fields missing from the feed JSON are stored as null, and String.valueOf shows them as
        // the text "null".
        holder.description.setText(String.valueOf(datas.get(position).getFileDescription()));
        holder.insta_likes.setText(String.valueOf(datas.get(position).getLikes()));
        // FileName holds the image URL here, not a local file name. NO_CACHE makes Picasso skip
        // its memory cache for both lookup and storage, so each bind loads the image again from
        // the disk cache or the network.
        Picasso.with(context).load(String.valueOf(datas.get(position).getFileName())).memoryPolicy( MemoryPolicy.NO_CACHE ).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=String.valueOf(datas.get(position).getFileName());
                String names=String.valueOf(datas.get(position).getFileDescription());

                Intent intent = new Intent(context, SingleInstaImageActivity.class);
                // The URL goes under "video" and the description under "names", the same keys the
                // local file adapters use for path and name.
                intent.putExtra("video", url);
                intent.putExtra("names", names);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
