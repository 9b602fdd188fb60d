/*
 * Binds a list of Filesname entries to grid cards. Each card shows the image at the entry's path
 * and a label filled by a MySeenView task. Tapping an image opens SingleImageActivity with the
 * path and file name as extras. The constructor keeps a reference to the caller's list rather than
 * copying it, so the caller's changes show up once the adapter is notified.
 */
package alone.statussaver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class CustomAdapter3 extends RecyclerView.Adapter<CustomAdapter3.MyViewHolder>{
    Context context;
    ArrayList<Filesname> datas;
    public CustomAdapter3(FragmentActivity act, ArrayList<Filesname> files) {
        context = act;
        datas = files;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
     CardView card;
        ImageView image;
        TextView seen;

        public MyViewHolder(View itemView) {
            super(itemView);
            card=itemView.findViewById(R.id.card_view);
            image=itemView.findViewById(R.id.imageView2);
            seen=itemView.findViewById(R.id.seendate);
         }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.customegrid2,parent,false);
        return new MyViewHolder(view);
    }
    Animation animation;
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The path is parsed as a URI and the image is decoded on the main thread during binding.
        // CustomAdapter4 instead builds its video thumbnails in a background task.
        holder.image.setImageURI(Uri.parse(String.valueOf(datas.get(position).getFilepath())));
        // A new task starts on every bind, including rebinds of recycled holders. Each task is
        // handed the seen TextView to fill.
        new MySeenView(context,holder.seen,String.valueOf(datas.get(position).getFilepath())).execute();
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at click time, using the position captured when the
                // holder was bound.
                String path=String.valueOf(datas.get(position).getFilepath());
                String names=String.valueOf(datas.get(position).getFilename());

                Intent intent = new Intent(context, SingleImageActivity.class);
                // The file path goes under the key "video" even for images, the same key the video
                // adapter uses, and the name goes under "names".
                intent.putExtra("video", path);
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
