/*
 * Manages the app's local media files: on construction it creates audio, video and image folders
 * under the disk cache plus a camera folder, and stores their paths in static fields that the
 * listing methods read. divideMedia copies the first audio or video track of a file into a new
 * MPEG-4 file in the matching folder, timing each sample from the gap between two early samples.
 * The listing methods walk folders and turn files into FileInfo or TransitionInfo records with
 * duration and size. The two unzip methods extract archives from a path or an asset and report
 * progress through IZipCallback, and getVideoBitmapByTime grabs a single frame from a video.
 */
package com.bravira.beautyimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MediaHelper {

    /**
     * Shared by every instance: each constructor call reassigns these three roots, and
     * getAudioFileInfos, getVideoFileInfos, getImageFileInfos and divideMedia build paths from
     * them, so a MediaHelper must be constructed before those run.
     */
    public static String audioOutPutRootPath;
    public static String videoOutPutRootPath;
    public static String imgOutPutRootPath;
    public static final String AUDIO_MIME = "audio";
    public static final String VIDEO_MIME = "video";
    public static final String VIDEO_IMG = "img";
    public static String[] audioPostfixs = {".mp3", ".wav", ".wma"};
    public static String[] videoPostfixs = {".mp4"};
    public static String[] imgPostfixs = {".png", ".jpeg", ".jpg"};
    public static String[] videoOrAudPostfixs = {".mp4", ".mp3", ".wav", ".wma", ".flv", ".avi", ".rm", ".rmvb"};
    /**
     * Substrings that withOutPostfixs looks for anywhere in an extracted entry's absolute path;
     * for example an entry __MACOSX/a.png or ._cover.jpg is skipped.
     */
    public static String[] outPostfixs = {"__MACOSX", "DS_Store", "DS_S", "._"};
    private Context mContext;
    public String cameraRootPath;

    /**
     * The folders are created at once, on the calling thread, and cameraRootPath is filled before
     * the constructor returns.
     */
    public MediaHelper(Context context) {
        mContext = context;
        createOutputPath();
    }

    /**
     * Each type folder sits under the disk cache dir and is named by its constant, e.g.
     * <cache>/audio, <cache>/video and <cache>/img; mkdirs runs only when a folder is missing.
     */
    private void createOutputPath() {
        String diskCacheDir = getDiskCacheDir(mContext);
        File file = new File(diskCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        audioOutPutRootPath = diskCacheDir + File.separator + AUDIO_MIME;//构建文件音频输出路径
        file = new File(audioOutPutRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        videoOutPutRootPath = diskCacheDir + File.separator + VIDEO_MIME;//构建视频输出路径
        file = new File(videoOutPutRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        imgOutPutRootPath = diskCacheDir + File.separator + VIDEO_IMG;//构建图片输出路径
        file = new File(imgOutPutRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //相机路径

        cameraRootPath = getCameraFile();
    }


    /**
     * Builds the camera folder under external storage: one brand value gets DCIM/Camera, every
     * other brand gets the DCIM root, and the folder is created if absent.
     */
    public static String getCameraFile(){
        String cameraPath;

        if(Build.BRAND.equals("Xiaomi")) { //小米手机
            cameraPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
        }else{
            cameraPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        }

        File file = new File(cameraPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cameraPath;
    }
    /**
     * @param mediaPath 文件路径
     * @param outPutName 输出名字
     * @param mime 多媒体类型
     */
    public void divideMedia(String mediaPath, String outPutName, String mime) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
           mediaExtractor.setDataSource(mediaPath);
           int trackCount = mediaExtractor.getTrackCount();
           MediaFormat mediaFormat;

           // Tracks are scanned in index order and the first whose MIME begins with the given
           // prefix is copied, e.g. "audio" matches "audio/mp4a-latm"; if none matches, no output
           // file is made.
           for (int i = 0; i < trackCount; i++) {
               mediaFormat = mediaExtractor.getTrackFormat(i);//得到对应index的MediaFormat
               String fileMIME = mediaFormat.getString(MediaFormat.KEY_MIME);//获得媒体文件mime

               if (fileMIME.startsWith(mime)){
                   // The buffer is sized by the track's largest sample so each readSampleData call
                   // fits into it, and it is reused for every sample.
                   int maxSimpleSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);//获得最大采样大小
                   ByteBuffer dst = ByteBuffer.allocate(maxSimpleSize);
                   if (mime.equals(AUDIO_MIME)){
                       String path = audioOutPutRootPath +  File.separator + outPutName + ".mp3";
                       // Output is written as MPEG-4 under the audio root; the track must be added
                       // before start(), and samples can only be written after it.
                       MediaMuxer mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                       int outPutTrackIndex = mediaMuxer.addTrack(mediaFormat);
                       mediaMuxer.start();
                       divideToOutputAudio(mediaExtractor, mediaMuxer, dst, mediaFormat, outPutTrackIndex,i);
                       // finish stops the muxer, which completes the file, and releases both
                       // objects; the break ends the scan after one copied track.
                       finish(mediaExtractor, mediaMuxer);
                       break;
                   } else if(mime.equals(VIDEO_MIME)){
                       String path = videoOutPutRootPath +  File.separator + outPutName + ".mp4";
                       MediaMuxer mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                       int outPutTrackIndex = mediaMuxer.addTrack(mediaFormat);
                       mediaMuxer.start();
                       divideToOutputVideo(mediaExtractor, mediaMuxer, dst, mediaFormat, outPutTrackIndex,i);
                       finish(mediaExtractor, mediaMuxer);
                       break;
                   }

               } else {
                   continue;
               }

           }
       }  catch(IOException e){
           e.printStackTrace();
       }  finally {
           // Also covers no matching track and an IOException; a second release is a no-op.
           mediaExtractor.release();
       }
    }

    /**
     * Copies the selected video track into the muxer with rebuilt timestamps: it measures the gap
     * between two consecutive samples and then stamps every copied sample as a multiple of that
     * gap.
     */
    private void divideToOutputVideo(MediaExtractor mediaExtractor, MediaMuxer mediaMuxer, ByteBuffer inputBuffer,
                                     MediaFormat mediaFormat,int outTrackIndex,int inputIndex) {
        long videoDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        mediaExtractor.selectTrack(inputIndex);

         MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		 bufferInfo.presentationTimeUs = 0;

		// Probe step: skip the first sample if it is not a sync frame, then take the times of the
		// next two samples; only their difference is kept.
		mediaExtractor.readSampleData(inputBuffer,0);
        if (mediaExtractor.getSampleFlags() != MediaExtractor.SAMPLE_FLAG_SYNC){
            mediaExtractor.advance();
        }
        mediaExtractor.readSampleData(inputBuffer, 0);
        mediaExtractor.advance();
        long firstPTS = mediaExtractor.getSampleTime();
        mediaExtractor.advance();
        mediaExtractor.readSampleData(inputBuffer, 0);
        long secondPTS = mediaExtractor.getSampleTime();
        // Example: samples at 40000 and 80000 µs give a 40000 µs step, i.e. 25 frames per second.
        long curCompressTimeUs = Math.abs(secondPTS - firstPTS);
        // The probe moved the read position, so it returns to the start before the real copy.
        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        int sampleSize;
        while ((sampleSize = mediaExtractor.readSampleData(inputBuffer, 0)) != -1){
            // Stops once the rebuilt time reaches the track duration; with a 40000 µs step and a
            // 10,000,000 µs duration, samples 0 to 249 are written and the 251st read ends the
            // loop.
            if (bufferInfo.presentationTimeUs >= videoDuration){
                mediaExtractor.unselectTrack(inputIndex);
                break;
            }
            // Sample flags are copied so key frames stay marked as sync in the output.
            bufferInfo.flags = mediaExtractor.getSampleFlags();
            mediaExtractor.advance();
            bufferInfo.offset = 0;
            bufferInfo.size = sampleSize;
            mediaMuxer.writeSampleData(outTrackIndex, inputBuffer, bufferInfo);
            // Original sample times are not used; the output assumes a constant step between
            // samples.
            bufferInfo.presentationTimeUs += curCompressTimeUs;
        }

         mediaExtractor.unselectTrack(inputIndex);
    }

    /**
     * Same copy scheme as the video method, for an audio track: the step comes from two
     * consecutive sample times and output times are multiples of it.
     */
    private void divideToOutputAudio(MediaExtractor mediaExtractor, MediaMuxer mediaMuxer, ByteBuffer inputBuffer, MediaFormat mediaFormat
            , int outTrackIndex,int inputIndex){
        int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);//获得音频频率
        int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);//获得声道数
        long audioDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);

        long firstPTS = 0;

        mediaExtractor.selectTrack(inputIndex);

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = 0;

        mediaExtractor.readSampleData(inputBuffer,0);
        // A first sample at time 0 is skipped, so the step is taken from the second and third
        // samples.
        if (mediaExtractor.getSampleTime() == 0) {
            mediaExtractor.advance();
        }

        mediaExtractor.readSampleData(inputBuffer, 0);
        firstPTS = mediaExtractor.getSampleTime();
        mediaExtractor.advance();
        mediaExtractor.readSampleData(inputBuffer, 0);
        long secondPTS = mediaExtractor.getSampleTime();
        long curCompressTimeUs = Math.abs(secondPTS - firstPTS);
        // Rewinds to the start for the copy; unlike the video path, flags are not copied and stay
        // 0 in bufferInfo.
        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        int sampleSize;
        while ((sampleSize = mediaExtractor.readSampleData(inputBuffer, 0)) != -1) {
            final int trackIndex = mediaExtractor.getSampleTrackIndex();
            // Example: frames 23220 µs apart in a 1,000,000 µs track give 44 written samples,
            // since the 44th write brings the time to 1,021,680.
            if (bufferInfo.presentationTimeUs >= audioDuration) {
                mediaExtractor.unselectTrack(inputIndex);
                break;
            }
            mediaExtractor.advance();
            bufferInfo.offset = 0;
            bufferInfo.size = sampleSize;
            mediaMuxer.writeSampleData(outTrackIndex, inputBuffer, bufferInfo);
            bufferInfo.presentationTimeUs += curCompressTimeUs;
        }

        mediaExtractor.unselectTrack(inputIndex);
    }

    /**
     * Order matters: the muxer must be stopped before it is released, or the output is not
     * finalized.
     */
    private void finish(MediaExtractor mediaExtractor, MediaMuxer mediaMuxer) {
        mediaMuxer.stop();
        mediaMuxer.release();
        mediaExtractor.release();

    }

    /**
     * Uses the external cache dir when external storage is mounted or built in (not removable),
     * otherwise the internal cache dir.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Returns the internal files dir; the external files dir is used only when that path is empty
     * and external storage is mounted or not removable.
     */
    public static String getFileDir(Context context) {
        String cachePath = context.getFilesDir().getPath();

        if (TextUtils.isEmpty(cachePath) &&(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())) {
            cachePath = context.getExternalFilesDir(null).getPath();
        }
        return cachePath;
    }


/**
 * Walks the folder at any depth, collecting files whose names end with postfix, for example ".mp3".
 * Returns null if the path is missing or cannot be listed. An exception ends the walk and returns
 * what was gathered so far.
 */
public List<FileInfo>  getLocalFileInfos(String localFilePath,String postfix){
    File file =  new File(localFilePath);
    if(!file.exists()){
        return  null;
    }

    File[] arrayFiles = file.listFiles();
    if(arrayFiles==null){
        return  null;
    }
    List<FileInfo> listFiles  = new ArrayList<>();
    try {
        for (File item: arrayFiles) {

            // An empty postfix matches every file, which getMusicFileInfos relies on.
            if(item.isFile()&&item.getName().endsWith(postfix)) {
                String  fileName =  item.getName();
                String  filePath=  item.getAbsolutePath();
                // The name drops the last four characters, which removes a three-letter extension:
                // "song.mp3" gives "song", "a.jpeg" gives "a.".
                String documentContent = item.getName().substring(0,fileName .length()-4);
                FileInfo fileInfo  = new FileInfo();
                fileInfo.name= documentContent;
                fileInfo.path= filePath;
                // Gets 0 when MediaPlayer cannot open the file.
                fileInfo.timeUs= getFileTimeUs(filePath);
                fileInfo.size= FileSizeUtil.getFileOrFilesSize(filePath ,FileSizeUtil.SIZETYPE_KB);
                listFiles.add(fileInfo);
            }
            else if (item.isDirectory()){
                // An unlistable subfolder gives null and is skipped.
                List<FileInfo> subFiles = getLocalFileInfos(item.getAbsolutePath(),postfix);
                if(subFiles!=null)
                listFiles.addAll(subFiles);
            }
        }
    }catch (Exception e){

    }
    return  listFiles;

}

/**
 * Maps each entry directly inside the folder, by name and sorted by the TreeMap, to its
 * transitions; a plain file maps to an empty list. Returns null when the folder is missing or
 * can't be listed.
 */
public TreeMap<String,List<TransitionInfo>> getTransitionFileInfos(String localFilePath){
    File file =  new File(localFilePath);
    if(!file.exists()){
        return  null;
    }

    File[] arrayFiles = file.listFiles();
    if(arrayFiles==null){
        return  null;
    }
    TreeMap<String,List<TransitionInfo>> listTransitionInfoFiles  = new TreeMap<>();
    List<TransitionInfo> listFiles;

    try {
        for (File item: arrayFiles) {
            listFiles= new ArrayList<>();
            if(item.isDirectory()){
                // A subfolder that can't be listed gives null here, addAll throws, and the catch
                // returns the map built so far.
                listFiles.addAll( getLocalTransitionFileInfos(item.getAbsolutePath()));
            }

            listTransitionInfoFiles.put(item .getName(),listFiles);
        }
    }catch (Exception e){

    }
    return  listTransitionInfoFiles;

}


/**
 * Turns each subfolder into one TransitionInfo named after it, pointing at the .json and .gif
 * files found inside; files lying directly in the folder are skipped.
 */
public List<TransitionInfo>  getLocalTransitionFileInfos(String localFilePath){
    File file =  new File(localFilePath);
    if(!file.exists()){
        return  null;
    }

    File[] arrayFiles = file.listFiles();
    if(arrayFiles==null){
        return  null;
    }
    List<TransitionInfo> listFiles  = new ArrayList<>();
    try {
        for (File item: arrayFiles) {

            if(item.isDirectory()&&item.listFiles()!=null){
                File[] fs = item.listFiles();
                if(fs==null)continue;
                String  fileName =  item.getName();
               TransitionInfo fileInfo  = new TransitionInfo();
                fileInfo.name= fileName;
                for (File file1: fs) {

                        // Matching is by substring, and when several files match, the last one in
                        // listing order wins; listFiles gives no fixed order.
                        if (file1.getName().contains(".json")) {
                            fileInfo.jsonPath = file1.getAbsolutePath();
                        }else if (file1.getName().contains(".gif")) {
                            fileInfo.imgPath = file1.getAbsolutePath();
                        }
                   }

                listFiles.add(fileInfo);
            }

        }
    }catch (Exception e){

    }
    return  listFiles;

}






    /**
     * Groups files by the top-level entry they sit under: a plain file maps to a one-item list of
     * itself, a folder maps to all files in it at any depth.
     */
    public TreeMap<String,List<FileInfo>>  getMusicFileInfos(String localFilePath){
        File file =  new File(localFilePath);
        if(!file.exists()){
            return  null;
        }

        File[] arrayFiles = file.listFiles();
        if(arrayFiles==null){
            return  null;
        }
        TreeMap<String,List<FileInfo>> treeMapFiles  = new TreeMap<>();
        List<FileInfo> listFiles;

        try {
            for (File item: arrayFiles) {
                listFiles= new ArrayList<>();
                if(item.isFile( )) {
                    String  fileName =  item.getName();
                    String  filePath=  item.getAbsolutePath();
                    // A name shorter than four characters throws here, and the catch ends the scan
                    // with the map built so far.
                    String documentContent = item.getName().substring(0,fileName.length()-4);
                    FileInfo fileInfo  = new FileInfo();
                    fileInfo.name= documentContent;
                    fileInfo.path= filePath;
                    fileInfo.timeUs= getFileTimeUs(filePath);
                    fileInfo.size= FileSizeUtil.getFileOrFilesSize(filePath ,FileSizeUtil.SIZETYPE_KB);
                    listFiles.add(fileInfo);
                }
                else if (item.isDirectory()){
                    // The empty postfix makes getLocalFileInfos accept every file, whatever its
                    // extension.
                    listFiles.addAll( getLocalFileInfos(item.getAbsolutePath(),""));
                }
                treeMapFiles.put(item .getName(),listFiles);
            }
        }catch (Exception e){

        }
        return  treeMapFiles;

    }



    /**
     * Walks the audio root once per postfix, so results are grouped by extension in audioPostfixs
     * order: all .mp3 files, then .wav, then .wma.
     */
    public List<FileInfo> getAudioFileInfos(){

        List<FileInfo> listAudios = new ArrayList<>();
        for (String postfix: audioPostfixs) {
            List<FileInfo> found = getLocalFileInfos(audioOutPutRootPath,postfix);
            if(found!=null)
            listAudios.addAll(found);

        }
        return  listAudios;
    }

    public List<FileInfo> getVideoFileInfos(){
        List<FileInfo> listVideos = new ArrayList<>();
        for (String postfix: videoPostfixs) {
            List<FileInfo> found = getLocalFileInfos(videoOutPutRootPath,postfix);
            if(found!=null)
            listVideos.addAll(found);
        }
        return  listVideos;
    }

    /**
     * A missing root gives null from each walk, which is skipped, so the result is an empty list
     * rather than null.
     */
    public List<FileInfo> getImageFileInfos(){
        List<FileInfo> listImages = new ArrayList<>();
        for (String postfix: imgPostfixs ) {
            List<FileInfo> found = getLocalFileInfos(imgOutPutRootPath,postfix);
            if(found!=null)
            listImages.addAll(found);
        }
        return  listImages;
    }



    /**
     * Record built by the listing methods: name without its last four characters, absolute path,
     * duration from getFileTimeUs, and size from FileSizeUtil with its KB size type.
     */
    public static class FileInfo implements Serializable{
        public String name;
        public String path;
        public long  timeUs;
        public double  size;
    }

    /**
     * Built by getLocalTransitionFileInfos, which fills name, jsonPath and imgPath; imgRes is not
     * set by the methods here, and a path stays null when no matching file exists.
     */
    public static class TransitionInfo implements Serializable{
        public String name;
        public int imgRes;
        public String jsonPath;
        public String imgPath;
    }

    /**
     * Opens the file with MediaPlayer and returns its duration, which MediaPlayer gives in
     * milliseconds; an IOException gives 0. release runs in the finally block on every path, a
     * thrown runtime error included.
     */
    public long getFileTimeUs(String path){
        MediaPlayer mp = new MediaPlayer();
         try {
             mp.setDataSource(path);
             mp.prepare();
             return mp.getDuration();
         }catch (IOException e){
             e.printStackTrace();
         }finally {
             mp.release();
         }
        return 0;
    }


    /**
     * Null, empty or blank names give false; only all-lower or all-upper suffixes match, so
     * "a.zip" and "a.ZIP" pass but "a.Zip" does not.
     */
    public static boolean isEndsWithZip(String fileName) {
        boolean flag = false;

        if ((fileName != null) && !"".equals(fileName.trim())) {
            if (fileName.endsWith(".ZIP") || fileName.endsWith(".zip")) {
                flag = true;
            }
        }

        return flag;
    }

   /**
    * Streams entries in archive order into outPutRootPath; directory entries become folders, file
    * entries are written unless skipped, and loadEnd is called once after the last entry. An
    * IOException propagates to the caller without loadEnd.
    */
   public void unZip(String srcPath,String outPutRootPath,boolean isRewrite,IZipCallback iZipCallback) throws IOException{
        File outPutRootFile = new File(outPutRootPath);
        File  srcFile = new File(srcPath);
       if (!outPutRootFile.exists()){
           outPutRootFile.mkdirs();
       }

       final InputStream inputStream = new FileInputStream(srcFile);
       ZipInputStream zipInputStream = new ZipInputStream(inputStream);
       // Both streams are closed on every path, an exception included.
       try {

       // The denominator for progress: for a FileInputStream this is the bytes still unread in the
       // archive, taken before any entry is read.
       long totalBytes = inputStream.available();
       long totalRead = 0;
       ZipEntry entry = zipInputStream.getNextEntry();

       byte[] buffer = new byte[1024 * 1024];
       int byteCount;
       while (entry != null){
               if(entry.isDirectory()){
                   File file =  new File(outPutRootPath + File.separator + entry.getName());
                   // mkdir creates one level only, so a nested folder appears only if its parent
                   // exists, usually from an earlier entry.
                   if(isInsideDir(outPutRootFile, file) && (isRewrite||!file.exists())){
                       file.mkdir();
                   }

               } else{
                   File file = new File(outPutRootPath + File.separator + entry.getName());
                   // A file entry is skipped when its path holds a marker from outPostfixs or
                   // resolves outside the output root; an existing file is kept unless isRewrite
                   // is true.
                   if(withOutPostfixs(file) && isInsideDir(outPutRootFile, file)) {
                       if(isRewrite||!file.exists()){
                           file.createNewFile();
                       }else{
                           entry = zipInputStream.getNextEntry();
                           continue;
                       }
                       try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                           // The inner loop reads until the current entry ends, because a
                           // ZipInputStream read stops at entry boundaries.
                           while ((byteCount = zipInputStream.read(buffer)) >  0){
                               totalRead += byteCount;
                               fileOutputStream.write(buffer,0,byteCount);

                               // Progress is cumulative extracted bytes over the archive size
                               // times 100; e.g. 1,000,000 bytes read of a 4,000,000-byte archive
                               // reports 25.
                               if(iZipCallback!=null)
                               iZipCallback.unZipProgress((float) totalRead/(float)totalBytes * 100);
                           }
                       }
                   }
               }
           entry = zipInputStream.getNextEntry();
       }
       if(iZipCallback!=null){
           iZipCallback.loadEnd();
       }
       } finally {
           zipInputStream.close();
       }
   }

   // 跳过会解压到目标目录之外的条目
   private boolean isInsideDir(File dir, File file) throws IOException {
       // Canonical paths resolve ".." and links: with root /data/out, entry "../x" resolves to
       // /data/x and is rejected; the appended separator keeps /data/out2 from matching.
       return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
   }

   /**
    * Called on the thread running the unzip, once per buffer read and then once at the end.
    */
   public interface IZipCallback{

        void unZipProgress(float progress);

        void loadEnd();
   }



    /**
     * Same entry loop, outPostfixs skipping and rewrite handling as unZip, but the archive is
     * opened from the app's assets by assetName.
     */
    public void copyAndUnZip(Context context, String assetName,String outPutRootPath,boolean isRewrite,IZipCallback iZipCallback) throws IOException{
        File outPutRootFile = new File(outPutRootPath);


        if (!outPutRootFile.exists()){
            outPutRootFile.mkdirs();
        }
        final InputStream inputStream = context.getAssets().open(assetName) ;
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {

        long  totalBytes = inputStream.available();
        long  totalRead = 0;
        ZipEntry entry = zipInputStream.getNextEntry();

        byte[] buffer = new byte[1024 * 1024];
        int byteCount;
        while (entry != null){
            if(entry.isDirectory()){
                File file =  new File(outPutRootPath + File.separator + entry.getName());
                if(isRewrite||!file.exists()){
                    file.mkdir();
                }

            } else{
                File file = new File(outPutRootPath + File.separator + entry.getName());
                if(withOutPostfixs(file)) {
                    if(isRewrite||!file.exists()){
                        file.createNewFile();
                    }else{
                        entry = zipInputStream.getNextEntry();
                        continue;
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        while ((byteCount = zipInputStream.read(buffer)) >  0){
                            totalRead += byteCount;
                            fileOutputStream.write(buffer,0,byteCount);

                            if(iZipCallback!=null)
                                iZipCallback.unZipProgress((float) totalRead/(float)totalBytes * 100);
                        }
                    }
                }
            }
            entry = zipInputStream.getNextEntry();
        }
        if(iZipCallback!=null){
            iZipCallback.loadEnd();
        }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Returns true only when the absolute path contains none of the outPostfixs markers; the check
     * is by substring, so a marker in any parent folder name also excludes the file.
     */
    private boolean withOutPostfixs(File file){
        boolean result  = true;
        for (String postfix: outPostfixs ) {

            if(file.getAbsolutePath().contains( postfix)){
                result = false;
                break;
            }
        }
        return result;
   }


    /**
     * Returns the frame nearest to timeOut, in microseconds, decoding to that exact frame rather
     * than the nearest key frame; release runs even when setDataSource throws, and a failing
     * release is only printed.
     */
    public static   Bitmap  getVideoBitmapByTime(String path,long timeOut){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            //视频本地路径

            media.setDataSource(path);

            //取出指定时间的某一帧,单位微秒

            return media.getFrameAtTime(timeOut, MediaMetadataRetriever.OPTION_CLOSEST);
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
