package app.task;

import app.dispatch.y1;

import android.media.AudioTrack;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.w0_2;

import app.task.r_2;
import app.task.z_2;

import app.listeners.MusicClassClickListener;

import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.manager.MusicDataManager;
import com.cyneria.aivoice.view.media.CloudFilePage;

import dialog.LoadingDialog;

import executor.MainThreadExecutor;

import i8.q0_2;
import i8.r0_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.ToastUtils;

import widget.AudioPlayer;
import widget.FileListPage;
import widget.PlayerListener;

/**
 * Runs one of several unrelated jobs picked by what; target and argument must be the types the
 * matching case casts to, or the cast throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
   public final int what;
   public final Object target;
   public final Object argument;

   @Override
   public final void run() {
      switch(this.what) {
      case 0: {
         r_2.a_2 dispatcher = (r_2.a_2)this.target;
         d5.e_2 counters = (d5.e_2)this.argument;
         // Acquire and release the counters' monitor so their latest values are visible here
         synchronized(counters) {}
         r_2 listener = dispatcher.b;
         listener.o(counters);
         return;
      }
      case 1: {
         AudioTrack audioTrack = (AudioTrack)this.target;
         a7.e_2 releasedCondition = (a7.e_2)this.argument;
         try {
            audioTrack.flush();
            audioTrack.release();
         } finally {
            // Opened in finally so whoever waits on releasedCondition is woken even if flush or
            // release throws.
            releasedCondition.a();
            // The release count and shared executor change only under z_2.d0; the executor is shut
            // down and dropped only when the last pending release brings f0 to zero.
            synchronized(z_2.d0) {
               if (--z_2.f0 == 0) {
                  z_2.e0.shutdown();
                  z_2.e0 = null;
               }
            }
         }
         return;
      }
      case 2: {
         e5.n_2.a_2 holder = (e5.n_2.a_2)this.target;
         ((e5.n_2)this.argument).k0(holder.a, holder.b);
         return;
      }
      case 3:
         w0_2.h(this.target);
         throw null;
      case 4: {
         com.google.android.exoplayer2.source.rtsp.d_2.b_2 receiver = (com.google.android.exoplayer2.source.rtsp.d_2.b_2)this.target;
         List lines = (List)this.argument;
         com.google.android.exoplayer2.source.rtsp.d_2 client = receiver.this$0;
         com.google.android.exoplayer2.source.rtsp.d_2.d(client, lines);
         // A first line matching the status-line pattern marks a response; anything else is
         // handled as a request from the server.
         CharSequence firstLine = (CharSequence)lines.get(0);
         Pattern statusLinePattern = com.google.android.exoplayer2.source.rtsp.h_2.b;
         boolean isResponse = statusLinePattern.matcher(firstLine).matches();
         com.google.android.exoplayer2.source.rtsp.d_2.c_2 sender = client.h;
         if (isResponse) {
            // A fresh matcher is run because group() needs a successful match on that same
            // matcher.
            Matcher matcher = statusLinePattern.matcher((CharSequence)lines.get(0));
            a7.a_2.b(matcher.matches());
            String statusText = matcher.group(1);
            Objects.requireNonNull(statusText);
            int status = Integer.parseInt(statusText);
            // The first empty line ends the headers and must not be the first line. For ["RTSP/1.0
            // 200 OK", "CSeq: 2", "", "v=0"], headerEnd is 2, the headers are ["CSeq: 2"] and the
            // body is "v=0".
            int headerEnd = lines.indexOf("");
            a7.a_2.b(headerEnd > 0);
            List headerLines = lines.subList(1, headerEnd);
            com.google.android.exoplayer2.source.rtsp.e_2.a_2 headersBuilder = new com.google.android.exoplayer2.source.rtsp.e_2.a_2();
            headersBuilder.b(headerLines);
            com.google.android.exoplayer2.source.rtsp.e_2 headers = new com.google.android.exoplayer2.source.rtsp.e_2(headersBuilder);
            String separator = com.google.android.exoplayer2.source.rtsp.h_2.h;
            Objects.requireNonNull(separator);
            // Body lines are joined with the separator between them and none after the last; no
            // body lines give an empty body.
            Iterator bodyLines = lines.subList(headerEnd + 1, lines.size()).iterator();
            StringBuilder bodyBuilder = new StringBuilder();

            try {
               if (bodyLines.hasNext()) {
                  while(true) {
                     Object line = bodyLines.next();
                     Objects.requireNonNull(line);
                     ((Appendable)bodyBuilder).append(line instanceof CharSequence ? (CharSequence)line : line.toString());
                     if (!bodyLines.hasNext()) {
                        break;
                     }

                     ((Appendable)bodyBuilder).append((CharSequence)separator);
                  }
               }
            } catch (IOException e) {
               // StringBuilder never throws IOException, so this branch cannot be reached.
               throw new AssertionError(e);
            }

            String body = bodyBuilder.toString();
            // A missing CSeq throws NullPointerException and a non-numeric one throws
            // NumberFormatException.
            String cseqText = headers.b("CSeq");
            Objects.requireNonNull(cseqText);
            int cseq = Integer.parseInt(cseqText);
            SparseArray<j6.l_2> pendingRequests = client.g;
            // A response with an unknown CSeq is ignored; removing the entry also makes a repeated
            // response with the same CSeq ignored.
            j6.l_2 request = pendingRequests.get(cseq);
            if (request != null) {
               pendingRequests.remove(cseq);
               com.google.android.exoplayer2.source.rtsp.d_2.e_2 sessionListener = client.a;
               int method = request.b;
               try {
                  if (status != 200) {
                     if (status != 401) {
                        if (status == 301 || status == 302) {
                           // Only resets o when it is not -1.
                           if (client.o != -1) {
                              client.o = 0;
                           }

                           String location = headers.b("Location");
                           if (location == null) {
                              ((com.google.android.exoplayer2.source.rtsp.f_2.a_2)sessionListener)
                                      .a("Redirection without new location.", null);
                              return;
                           }

                           Uri uri = Uri.parse(location);
                           client.i = com.google.android.exoplayer2.source.rtsp.h_2.d(uri);
                           client.k = com.google.android.exoplayer2.source.rtsp.h_2.b(uri);
                           Uri sessionUri = client.i;
                           String sessionId = client.l;
                           // Repeats method 2 against the new URI, keeping the current session id.
                           sender.c(sender.a(2, sessionId, r0_2.g, sessionUri));
                           return;
                        }
                     } else if (client.k != null && !client.q) {
                        String headerName = com.google.android.exoplayer2.source.rtsp.e_2.a("WWW-Authenticate");
                        i8.w_2 authHeaders = headers.a.f(headerName);
                        if (authHeaders.isEmpty()) {
                           throw y1.b("Missing WWW-Authenticate header in a 401 response.", null);
                        }

                        // Parses each WWW-Authenticate value into client.n and stops at the first
                        // whose a is 2; if none is, n holds the last value parsed.
                        for(int index = 0; index < authHeaders.size()
                                && (client.n = com.google.android.exoplayer2.source.rtsp.h_2.c((String)authHeaders.get(index))).a
                                != 2; ++index) {}

                        sender.b();
                        client.q = true;
                        return;
                     }

                     // Any other failing status, including a 401 that is not retried, becomes an
                     // error of the method text followed by the status code.
                     com.google.android.exoplayer2.source.rtsp.d_2.c(client,
                             new RtspMediaSource.c_2(com.google.android.exoplayer2.source.rtsp.h_2.e(method)
                             + " " + status));
                  } else {
                     // A 200 answer to these methods needs no further handling.
                     switch(method) {
                     case 1:
                     case 3:
                     case 7:
                     case 8:
                     case 9:
                     case 11:
                     case 12:
                        break;
                     case 2:
                        receiver.a(new j6.g_2(j6.p_2.a(body)));
                        break;
                     case 4: {
                        String publicHeader = headers.b("Public");
                        q0_2 methods;
                        if (publicHeader == null) {
                           methods = q0_2.e;
                        } else {
                           i8.w_2.a_2 methodsBuilder = new i8.w_2.a_2<>();
                           // Splits on a comma plus at most one whitespace; limit -1 keeps
                           // trailing empty entries. "OPTIONS, DESCRIBE,SETUP" gives three names.
                           String[] methodNames = publicHeader.split(",\\s?", -1);
                           for (String methodName : methodNames) {
                              methodsBuilder.c(com.google.android.exoplayer2.source.rtsp.h_2.a(methodName));
                           }
                           methods = methodsBuilder.e();
                        }

                        i8.w_2 supportedMethods = i8.w_2.j(methods);
                        if (client.m_2 != null) {
                           break;
                        }

                        // An empty Public list is taken as allowing method 2.
                        if (supportedMethods.isEmpty() || supportedMethods.contains(Integer.valueOf(2))) {
                           Uri sessionUri = client.i;
                           String sessionId = client.l;
                           sender.c(sender.a(2, sessionId, r0_2.g, sessionUri));
                           break;
                        }

                        ((com.google.android.exoplayer2.source.rtsp.f_2.a_2)sessionListener)
                                .a("DESCRIBE not supported.", null);
                        break;
                     }
                     case 5: {
                        // A 200 here is only valid while o is 2.
                        a7.a_2.e(client.o == 2);
                        client.o = 1;
                        client.r = false;
                        long pendingSeekPositionUs = client.s;
                        // -9223372036854775807 (Long.MIN_VALUE + 1) means no pending seek; any
                        // other value is converted by T and passed to y.
                        if (pendingSeekPositionUs != -9223372036854775807L) {
                           client.y(a7.k0_2.T(pendingSeekPositionUs));
                        }
                        break;
                     }
                     case 6: {
                        String range = headers.b("Range");
                        // Without a Range header the default timing c is used.
                        j6.m timing = range == null ? j6.m.c : j6.m.a(range);
                        q0_2 trackTimings;
                        try {
                           String rtpInfo = headers.b("RTP-Info");
                           if (rtpInfo == null) {
                              trackTimings = q0_2.e;
                           } else {
                              trackTimings = j6.n_2.a(client.i, rtpInfo);
                           }
                        } catch (y1 e) {
                           trackTimings = q0_2.e;
                        }

                        receiver.b(new j6.k_2(timing, trackTimings));
                        break;
                     }
                     case 10: {
                        String session = headers.b("Session");
                        String transport = headers.b("Transport");
                        if (session == null || transport == null) {
                           throw y1.b("Missing mandatory session or transport header", null);
                        }

                        // Group 1 is the session id; group 2 is an optional timeout that is only
                        // checked to be an integer and then discarded.
                        Matcher sessionMatcher = com.google.android.exoplayer2.source.rtsp.h_2.d.matcher(session);
                        if (!sessionMatcher.matches()) {
                           throw y1.b(session, null);
                        }

                        String sessionId = sessionMatcher.group(1);
                        Objects.requireNonNull(sessionId);
                        String timeout = sessionMatcher.group(2);
                        if (timeout != null) {
                           try {
                              Integer.parseInt(timeout);
                           } catch (NumberFormatException e) {
                              throw y1.b(session, e);
                           }
                        }

                        // o must not be -1 when this response arrives.
                        a7.a_2.e(client.o != -1);
                        client.o = 1;
                        client.l = sessionId;
                        client.t();
                        break;
                     }
                     default:
                        // A 200 for an unexpected method throws IllegalStateException, which the
                        // y1 handler below does not catch.
                        throw new IllegalStateException();
                     }
                  }
               } catch (y1 e) {
                  // Parse and protocol errors from the response go to the client through d_2.c
                  // instead of propagating.
                  com.google.android.exoplayer2.source.rtsp.d_2.c(client, new RtspMediaSource.c_2(e));
               }
            }
         } else {
            // A request from the server: answer it with 405 Method Not Allowed
            CharSequence requestLine = (CharSequence)lines.get(0);
            Matcher matcher = com.google.android.exoplayer2.source.rtsp.h_2.a.matcher(requestLine);
            a7.a_2.b(matcher.matches());
            String methodName = matcher.group(1);
            Objects.requireNonNull(methodName);
            com.google.android.exoplayer2.source.rtsp.h_2.a(methodName);
            String uriText = matcher.group(2);
            Objects.requireNonNull(uriText);
            Uri.parse(uriText);
            int headerEnd = lines.indexOf("");
            a7.a_2.b(headerEnd > 0);
            List headerLines = lines.subList(1, headerEnd);
            com.google.android.exoplayer2.source.rtsp.e_2.a_2 headersBuilder = new com.google.android.exoplayer2.source.rtsp.e_2.a_2();
            headersBuilder.b(headerLines);
            com.google.android.exoplayer2.source.rtsp.e_2 headers = new com.google.android.exoplayer2.source.rtsp.e_2(headersBuilder);
            String separator = com.google.android.exoplayer2.source.rtsp.h_2.h;
            Objects.requireNonNull(separator);
            Iterator bodyLines = lines.subList(headerEnd + 1, lines.size()).iterator();
            StringBuilder bodyBuilder = new StringBuilder();

            try {
               if (bodyLines.hasNext()) {
                  while(true) {
                     Object line = bodyLines.next();
                     Objects.requireNonNull(line);
                     ((Appendable)bodyBuilder).append(line instanceof CharSequence ? (CharSequence)line : line.toString());
                     if (!bodyLines.hasNext()) {
                        break;
                     }

                     ((Appendable)bodyBuilder).append((CharSequence)separator);
                  }
               }
            } catch (IOException e) {
               throw new AssertionError(e);
            }

            String cseqText = headers.b("CSeq");
            Objects.requireNonNull(cseqText);
            int cseq = Integer.parseInt(cseqText);
            com.google.android.exoplayer2.source.rtsp.d_2 owner = sender.this$0;
            // The reply carries the request's CSeq and the client's c and session id l.
            com.google.android.exoplayer2.source.rtsp.e_2.a_2 responseHeadersBuilder = new com.google.android.exoplayer2.source.rtsp.e_2.a_2(owner.c,
                    owner.l, cseq);
            com.google.android.exoplayer2.source.rtsp.e_2 responseHeaders = new com.google.android.exoplayer2.source.rtsp.e_2(responseHeadersBuilder);
            a7.a_2.b(responseHeaders.b("CSeq") != null);
            i8.w_2.a_2 responseLines = new i8.w_2.a_2<>();
            // Status line "RTSP/1.0 405 Method Not Allowed".
            responseLines.c(a7.k0_2.m("%s %s %s", "RTSP/1.0", 405, "Method Not Allowed"));
            i8.x headerMultimap = responseHeaders.a;
            i8.y_2 headerMap = headerMultimap.d;
            i8.b0_2 headerNames = headerMap.b;
            // The key view is built once and cached in headerMap.b.
            if (headerNames == null) {
               headerNames = headerMap.c();
               headerMap.b = headerNames;
            }

            // Each header value becomes its own "Name: value" line, so a name with two values is
            // written twice.
            Iterator nameIterator = headerNames.h_5();
            while(nameIterator.hasNext()) {
               String name = (String)nameIterator.next();
               i8.w_2 values = headerMultimap.f(name);
               for(int index = 0; index < values.size(); ++index) {
                  responseLines.c(a7.k0_2.m("%s: %s", name, values.get(index)));
               }
            }

            // The first empty entry ends the header block, matching the blank-line split used when
            // parsing.
            responseLines.c("");
            responseLines.c("");
            q0_2 response = responseLines.e();
            com.google.android.exoplayer2.source.rtsp.d_2.d(owner, response);
            owner.j.d(response);
            // Keeps a above the server's CSeq: with a at 3 and a server CSeq of 7, a becomes 8.
            sender.a = Math.max(sender.a, cseq + 1);
         }

         return;
      }
      case 5: {
         a7.x observer = (a7.x)this.target;
         a7.x.a_2 callback = (a7.x.a_2)this.argument;
         int value;
         // d is read under observer.c, and the callback runs after the lock is released, not while
         // holding it.
         synchronized(observer.c) {
            value = observer.d;
         }

         callback.a(value);
         return;
      }
      case 6: {
         b7.u_2.a_2 dispatcher = (b7.u_2.a_2)this.target;
         Exception exception = (Exception)this.argument;
         dispatcher.b.v(exception);
         return;
      }
      case 7: {
         AudioResultActivity activity = (AudioResultActivity)this.target;
         String result = (String)this.argument;
         // No UI work once the activity is finishing or destroyed; the same check guards the other
         // activity cases.
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         LoadingDialog loadingDialog = activity.loadingDialog;
         if (loadingDialog != null) {
            loadingDialog.hide();
         }

         // A null or empty result counts as a failed trim.
         if (TextUtils.isEmpty(result)) {
            ToastUtils.show2("裁剪失败");
            return;
         }

         ToastUtils.show2("裁剪音频成功");
         activity.finish();
         return;
      }
      case 8: {
         EditActivity activity = (EditActivity)this.target;
         MyFile file = (MyFile)this.argument;
         activity.onFileSaved(file);
         return;
      }
      case 9: {
         MediaActivity.CreateTaskCallback callback = (MediaActivity.CreateTaskCallback)this.target;
         String message = (String)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         ToastUtils.show2("创建任务失败：" + message);
         activity.hideLoading();
         return;
      }
      case 10: {
         MediaActivity.CloudTaskCallback callback = (MediaActivity.CloudTaskCallback)this.target;
         String message = (String)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         ToastUtils.show2("创建任务失败：" + message);
         activity.hideLoading();
         return;
      }
      case 11: {
         MediaActivity.CloudFileCallback callback = (MediaActivity.CloudFileCallback)this.target;
         CloudFile cloudFile = (CloudFile)this.argument;
         MediaActivity activity = callback.outer;
         if (activity.isFinishing() || activity.isDestroyed()) {
            return;
         }

         // Progress shrinks as volume grows: volume 0 gives 0.04, volume 1048576 gives 0.04 / 2 =
         // 0.02.
         float progress = 0.04F / (cloudFile.volume / 1048576.0F + 1.0F);
         activity.showLoading("正在获取云文件...", progress);
         return;
      }
      case 12: {
         MusicClassClickListener listener = (MusicClassClickListener)this.target;
         MusicClass musicClass = (MusicClass)this.argument;
         // Templates are loaded once per class id and cached; the result is handed to
         // UiTaskRunnable case 5 on the main thread.
         HashMap templateCache = MusicActivity.templateCache;
         List templates = (List)templateCache.get(musicClass.id);
         if (templates == null) {
            templates = MusicDataManager.getInstance().loadMusicTemplateList(musicClass.id);
            templateCache.put(musicClass.id, templates);
         }

         MainThreadExecutor.post(new UiTaskRunnable(5, listener, templates));
         return;
      }
      case 13: {
         CloudFilePage page = (CloudFilePage)this.target;
         List files = (List)this.argument;
         if (page.isPageDestroyed()) {
            return;
         }

         page.adapter.setData(files);
         return;
      }
      case 14: {
         FileListPage page = (FileListPage)this.target;
         List files = (List)this.argument;
         if (page.isPageDestroyed()) {
            return;
         }

         page.adapter.setData(files);
         return;
      }
      default: {
         PlayerListener playerListener = (PlayerListener)this.target;
         AudioFile audioFile = (AudioFile)this.argument;
         AudioPlayer player = playerListener.player;
         AudioFile currentFile = player.currentFile;
         // The play position is cleared only if the reported file is still the current one or
         // nothing is current.
         if (currentFile == audioFile || currentFile == null) {
            player.callback.notifyPlayPosChange(null);
         }
         return;
      }
      }
   }

   public DispatchRunnable(int what, Object target, Object argument) {
      this.what = what;
      this.target = target;
      this.argument = argument;
   }
}
