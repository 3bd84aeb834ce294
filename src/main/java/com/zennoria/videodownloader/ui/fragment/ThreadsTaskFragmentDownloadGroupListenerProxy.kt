package com.zennoria.videodownloader.ui.fragment

// Aria's listener proxy of ThreadsTaskFragment, found by this name
class `ThreadsTaskFragment$$DownloadGroupListenerProxy` : SocialTaskListenerProxy()
