// Stand-in for the ffmpeg runner behind FFmpegCmds: the app would bundle a native ffmpeg build, which no registry serves
// and which cannot run on this host. It takes an ffmpeg argument list and writes the output file (the last argument) from
// the "-i" input unchanged instead of transcoding it.
package ffmpeg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FFmpeg {
    // exit code: 0 done, 1 failed
    public static int run(String... args) {
        String input = null;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-i".equals(args[i])) {
                input = args[i + 1];
            }
        }
        if (input == null) {
            return 1;
        }
        try (FileChannel in = new FileInputStream(input).getChannel();
             FileChannel out = new FileOutputStream(args[args.length - 1]).getChannel()) {
            out.transferFrom(in, 0, in.size());
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
