package alone.statussaver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Video counterpart of CustomAdapter3. It holds the same kind of shared list, but thumbnails are
 * built off the main thread.
 */
class CustomAdapter4 extends RecyclerView.Adapter<CustomAdapter4.MyViewHolder> {
    Context context;
    ArrayList<Filesname> datas;

    public CustomAdapter4(FragmentActivity act, ArrayList<Filesname> files) {
        context = act;
        datas = files;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image;
        TextView seen;

        public MyViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view1);
            image = itemView.findViewById(R.id.imageView);
            seen = itemView.findViewById(R.id.seenvideo);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customegrid, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A new task starts on every bind. The thumbnail goes to the ImageView passed in when the
        // task finishes, unless the view has been bound to another video meanwhile.
        holder.image.setTag(datas.get(position).getFilepath());
        new GetImage(datas.get(position).getFilepath(),holder.image).execute();
        new MySeenView(context, holder.seen, String.valueOf(datas.get(position).getFilepath())).execute();
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = String.valueOf(datas.get(position).getFilepath());
                String names = String.valueOf(datas.get(position).getFilename());
                Intent intent = new Intent(context, SingleVideos.class);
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

    /**
     * Builds one video frame thumbnail in the background, then sets it on the given view in
     * onPostExecute, which runs on the main thread, if the view still shows that video.
     */
    private class GetImage extends AsyncTask<Void, Bitmap, Bitmap> {
        String path;
        ImageView iv;

        public GetImage(String path, ImageView iv) {
            this.path = path;
            this.iv = iv;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The result can be null for unreadable videos, which leaves the view without an image.
            return  ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);


        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (path.equals(iv.getTag())) iv.setImageBitmap(result);

        }

    }

}
