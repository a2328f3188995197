// Stand-in for the OM SDK service script (served by no registry): the measurement service is not here.
