package com.brarelia.msa
