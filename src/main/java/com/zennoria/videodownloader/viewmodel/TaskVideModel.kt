package com.zennoria.videodownloader.viewmodel

import com.welralia.base.BaseViewModel

// view model of the social task lists
class TaskVideModel : BaseViewModel()
